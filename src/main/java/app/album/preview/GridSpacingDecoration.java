/*
 * Adds even gaps to a grid of spanCount columns: each column gets a share of spacing on its left
 * and right so all columns shrink by the same width, and every row after the first gets spacing
 * above it.
 */
package app.album.preview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With spacing 12 and spanCount 3, column 0 gets left 0 and right 8, column 1 gets 4 and
        // 4, and column 2 gets 8 and 0, so each adjoining pair adds up to a 12 px gap.
        outRect.left = (int) (column * (float) spacing / (float) spanCount);
        outRect.right = spacing - (int) ((column + 1) * (float) spacing / (float) spanCount);

        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }

}
