// Stand-in for androidx RecyclerView's GridLayoutManager (AAR not on Maven Central): only the members this app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        requestLayout();
    }

    @Override
    int getSpanCountInternal() {
        return mSpanCount;
    }

    /**
     * Returns plain RecyclerView.LayoutParams; androidx returns GridLayoutManager.LayoutParams
     * with the same width and height.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == HORIZONTAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
