// Stand-in for androidx RecyclerView's LinearSnapHelper (AAR not on Maven Central): snaps the item nearest the centre.
package androidx.recyclerview.widget;

import android.view.View;

public class LinearSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = childCenter(layoutManager, targetView, true) - parentCenter(layoutManager, true);
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = childCenter(layoutManager, targetView, false) - parentCenter(layoutManager, false);
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // When both axes can scroll, this stub measures along the horizontal one; androidx checks
        // the vertical axis first.
        boolean horizontal = layoutManager.canScrollHorizontally();
        if (!horizontal && !layoutManager.canScrollVertically()) {
            return null;
        }
        int center = parentCenter(layoutManager, horizontal);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int distance = Math.abs(childCenter(layoutManager, child, horizontal) - center);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private static int childCenter(RecyclerView.LayoutManager lm, View child, boolean horizontal) {
        return horizontal ? (lm.getDecoratedLeft(child) + lm.getDecoratedRight(child)) / 2
                : (lm.getDecoratedTop(child) + lm.getDecoratedBottom(child)) / 2;
    }

    private static int parentCenter(RecyclerView.LayoutManager lm, boolean horizontal) {
        return horizontal ? lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2
                : lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2;
    }
}
