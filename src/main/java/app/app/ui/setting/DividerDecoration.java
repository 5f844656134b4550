/*
 * Reserves a gap after each item except the last in getItemOffsets, then paints that gap in onDraw
 * with the shared fill paint, so the two methods must agree on which side the gap is on and how
 * wide it is. Both decide which item is last the same way, by comparing the adapter position with
 * the item count.
 */
package app.app.ui.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given thickness and colour between list rows (orientation 1, vertical) or
 * columns (0, horizontal). No line follows the last item.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int thickness;
    public final Paint paint = new Paint();

    public DividerDecoration(Context context, int orientation, int thickness, int color) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, every item counts as last and gets no gap. Example: five items and
        // thickness 2 give positions 0 to 3 a 2-pixel bottom (or right) inset and position 4 none.
        boolean last = adapter == null || position == adapter.getItemCount() - 1;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, last ? 0 : thickness);
        } else {
            outRect.set(0, 0, last ? 0 : thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (adapter == null || position == adapter.getItemCount() - 1) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // The rectangle starts at the child's bottom edge, inside the gap reserved for it,
                // and spans the parent's width minus its horizontal padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + thickness, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + thickness,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
