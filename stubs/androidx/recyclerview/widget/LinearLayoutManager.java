// Stand-in for androidx RecyclerView's LinearLayoutManager (AAR not on Maven Central): only the members this app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * The context and reverseLayout are both ignored, so items always run from the start edge;
     * androidx lays them out from the end when reverseLayout is true.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    @Override
    int getOrientationInternal() {
        return mOrientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findOneVisiblePosition(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findOneVisiblePosition(false, true);
    }

    private int findOneVisiblePosition(boolean first, boolean completely) {
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            View child = getChildAt(first ? k : count - 1 - k);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int start = mOrientation == HORIZONTAL ? getDecoratedLeft(child) : getDecoratedTop(child);
            int end = mOrientation == HORIZONTAL ? getDecoratedRight(child) : getDecoratedBottom(child);
            int parentStart = mOrientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop();
            int parentEnd = mOrientation == HORIZONTAL ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
            boolean visible = completely ? start >= parentStart && end <= parentEnd : start < parentEnd && end > parentStart;
            if (visible) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
