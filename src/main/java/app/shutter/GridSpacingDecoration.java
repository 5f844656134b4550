/*
 * Item decoration for a three-column grid: every row after the first gets 10dp above it. A 4dp
 * horizontal gap is split across the three columns, so each item gives up an equal share of its
 * width.
 */
package app.shutter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.function.slow.tutorial.SlowShutterTutorialDialog;

import app.util.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public GridSpacingDecoration(SlowShutterTutorialDialog slowShutterTutorialDialog) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);

        int spacing = ScreenUtils.dpToPx(10);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int columnCount = 3;

        int columnSpacing = ScreenUtils.dpToPx(4);

        // every item after the first row of three gets top spacing
        if (childAdapterPosition >= 3) {
            outRect.top = spacing;
        }

        int column = childAdapterPosition % columnCount;

        float fl1 = (float) columnSpacing;
        float fl2 = (float) columnCount;
        // If 4dp is 12px, column 0 gets left 0 and right 8, column 1 gets 4 and 4, and column 2
        // gets 8 and 0. So every gap between neighbours is 12px and every item shrinks by 8px.
        outRect.left = (int) (column * fl1 / fl2);
        outRect.right = (int) ((columnCount - column - 1) * fl1 / fl2);
    }
}
