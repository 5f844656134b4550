package app.util.recycler.select;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-select over a RecyclerView: startDrag(position) on a long press, then set this as the
 * list's OnTouchListener. The range from the start item to the item under the finger is selected;
 * items the range leaves again are unselected.
 */
public class RangeSelectHelper implements View.OnTouchListener {

    public interface SelectionListener {
        /**
         * Both bounds inclusive.
         */
        void selectRange(int start, int end, boolean select);
    }

    public final SelectionListener listener;
    public boolean dragging;
    public int startPosition = RecyclerView.NO_POSITION;
    public int lastPosition = RecyclerView.NO_POSITION;

    public RangeSelectHelper(SelectionListener listener) {
        this.listener = listener;
    }

    public void startDrag(int position) {
        dragging = true;
        startPosition = position;
        lastPosition = position;
        listener.selectRange(position, position, true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!dragging || !(v instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    moveTo(position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                startPosition = lastPosition = RecyclerView.NO_POSITION;
                return true;
            default:
                return true;
        }
    }

    public void moveTo(int position) {
        int oldMin = Math.min(startPosition, lastPosition);
        int oldMax = Math.max(startPosition, lastPosition);
        int newMin = Math.min(startPosition, position);
        int newMax = Math.max(startPosition, position);
        if (oldMin < newMin) {
            listener.selectRange(oldMin, newMin - 1, false);
        }
        if (oldMax > newMax) {
            listener.selectRange(newMax + 1, oldMax, false);
        }
        listener.selectRange(newMin, newMax, true);
        lastPosition = position;
    }
}
