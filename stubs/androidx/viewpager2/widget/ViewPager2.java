// Stand-in for androidx ViewPager2 (AAR not on Maven Central): only the members this app calls.
// Pages are the items of an inner horizontal RecyclerView, one page per width; a drag settles on a whole page.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Hosts a horizontal RecyclerView that fills the padded area and treats each padded width as one
 * page. Drags, flings and setCurrentItem all end in a settle that smooth-scrolls to the item index
 * times the page width. Scroll offsets, page selections and state changes are reported to the
 * registered callbacks.
 */
public final class ViewPager2 extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final ArrayList<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private int mDragStartItem;
    private int mScrollState = SCROLL_STATE_IDLE;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                settleTo(mDragStartItem + (velocityX > 0 ? 1 : -1));
                return true;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mDragStartItem = mCurrentItem;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && pageSize() != 0) {
                    // released without a fling: settle on the page that shows most
                    int page = Math.round(scrollOffset() / (float) pageSize());
                    if (mScrollState == SCROLL_STATE_DRAGGING && page * pageSize() != scrollOffset()) {
                        settleTo(page);
                        return;
                    }
                    setCurrentInternal(page);
                }
                dispatchState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int size = pageSize();
                if (size == 0) {
                    return;
                }
                int offset = scrollOffset();
                int position = offset / size;
                int pixels = offset - position * size;
                for (int i = mCallbacks.size() - 1; i >= 0; i--) {
                    mCallbacks.get(i).onPageScrolled(position, pixels / (float) size, pixels);
                }
            }
        });
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachViewToParent(mRecyclerView, 0, mRecyclerView.getLayoutParams());
    }

    private int pageSize() {
        return mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
    }

    private int scrollOffset() {
        return mRecyclerView.computeHorizontalScrollOffset();
    }

    private void settleTo(int item) {
        RecyclerView.Adapter<?> adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        item = Math.max(0, Math.min(item, count - 1));
        int d = item * pageSize() - scrollOffset();
        setCurrentInternal(item);
        if (d != 0) {
            mRecyclerView.smoothScrollBy(d, 0);
        }
    }

    private void dispatchState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        // Callbacks run newest-first in this stub, while androidx's ViewPager2 calls them in
        // registration order; the same reversed loops are used for onPageScrolled and
        // onPageSelected.
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            mCallbacks.get(i).onPageScrollStateChanged(state);
        }
    }

    private void setCurrentInternal(int item) {
        if (item < 0 || item == mCurrentItem) {
            return;
        }
        mCurrentItem = item;
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            mCallbacks.get(i).onPageSelected(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mRecyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = mRecyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = mRecyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        mRecyclerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mRecyclerView.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        if (mScrollState == SCROLL_STATE_IDLE && pageSize() != 0 && scrollOffset() != mCurrentItem * pageSize()) {
            mLayoutManager.scrollToPositionWithOffset(mCurrentItem, 0);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mCurrentItem = 0;
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == mCurrentItem && mScrollState == SCROLL_STATE_IDLE) {
            return;
        }
        if (smoothScroll && isLaidOut() && pageSize() != 0) {
            settleTo(item);
        } else {
            setCurrentInternal(item);
            mLayoutManager.scrollToPositionWithOffset(item, 0);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
