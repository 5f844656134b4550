// Stand-in for androidx RecyclerView (AAR not on Maven Central): only the members this app calls.
// One holder per item, laid out in a line or a grid by the LayoutManager's orientation and span count.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int UNDEFINED_DURATION = Integer.MIN_VALUE;

    Adapter mAdapter;
    LayoutManager mLayout;
    ItemAnimator mItemAnimator = new DefaultItemAnimator();
    OnFlingListener mOnFlingListener;
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    final IdentityHashMap<View, ViewHolder> mHolderByView = new IdentityHashMap<>();
    final State mState = new State();
    final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    boolean mFullSync;
    boolean mStructureChanged;
    boolean mHasFixedSize;

    // Slots computed in onMeasure: start along the scroll axis, start across it, and their sizes.
    int[] mSlotMain = new int[0];
    int[] mSlotCross = new int[0];
    int mContentSize;
    int mScrollOffset;
    int mPendingPosition = NO_POSITION;
    int mPendingOffset = Integer.MIN_VALUE;
    int mScrollState = SCROLL_STATE_IDLE;

    private final Rect mTmpRect = new Rect();
    private final Flinger mFlinger = new Flinger();
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastTouch;
    private float mDownTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClipToPadding(true);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    // ---- adapter, layout manager, decorations, listeners ----

    public void setAdapter(Adapter adapter) {
        stopScroll();
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        for (ViewHolder holder : mHolders) {
            if (holder != null) {
                removeView(holder.itemView);
            }
        }
        mHolders.clear();
        mHolderByView.clear();
        mAdapter = adapter;
        mScrollOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mFullSync = true;
        requestLayout();
        invalidate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        stopScroll();
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        mScrollOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            mItemDecorations.add(decor);
        } else {
            mItemDecorations.add(index, decor);
        }
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        if (index < 0 || index >= mItemDecorations.size()) {
            throw new IndexOutOfBoundsException(index + " is an invalid index for size " + mItemDecorations.size());
        }
        return mItemDecorations.get(index);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    // ---- holders ----

    ViewHolder getChildViewHolder(View child) {
        return child == null ? null : mHolderByView.get(child);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAbsoluteAdapterPosition();
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    ViewHolder findViewHolderForLayoutPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    private ViewHolder createHolder(int position, int type) {
        ViewHolder holder = mAdapter.createViewHolder(this, type);
        holder.mOwner = this;
        mHolderByView.put(holder.itemView, holder);
        return holder;
    }

    // Brings the holders in line with the adapter: creates, re-creates (type change) and binds.
    void syncHolders() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        if (mHolders.size() != count) {
            mFullSync = true;
        }
        if (mFullSync) {
            mStructureChanged = true;
        }
        while (mHolders.size() > count) {
            ViewHolder removed = mHolders.remove(mHolders.size() - 1);
            if (removed != null) {
                detachHolder(removed);
            }
        }
        while (mHolders.size() < count) {
            mHolders.add(null);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder = mHolders.get(i);
            int type = mAdapter.getItemViewType(i);
            boolean bind = mFullSync;
            if (holder != null && holder.mItemViewType != type) {
                detachHolder(holder);
                holder = null;
            }
            if (holder == null) {
                holder = createHolder(i, type);
                mHolders.set(i, holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (holder.itemView.getParent() != null) {
                    throw new IllegalStateException("ViewHolder views must not be attached when created.");
                }
                addViewInLayout(holder.itemView, i, lp == null ? generateDefaultLayoutParams() : lp, true);
                mStructureChanged = true;
                bind = true;
            }
            holder.mPosition = i;
            if (bind || holder.mNeedsBind) {
                List<Object> payloads = bind || holder.mPayloads == null ? Collections.emptyList() : holder.mPayloads;
                holder.mNeedsBind = false;
                holder.mPayloads = null;
                mAdapter.bindViewHolder(holder, i, payloads);
            }
            ensureParams(holder);
        }
        mFullSync = false;
        mState.mItemCount = count;
    }

    private void detachHolder(ViewHolder holder) {
        removeViewInLayout(holder.itemView);
        mHolderByView.remove(holder.itemView);
        holder.mPosition = NO_POSITION;
    }

    private void ensureParams(ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams rvLp;
        if (lp instanceof LayoutParams) {
            rvLp = (LayoutParams) lp;
        } else {
            rvLp = lp == null ? (LayoutParams) generateDefaultLayoutParams() : (LayoutParams) generateLayoutParams(lp);
            holder.itemView.setLayoutParams(rvLp);
        }
        rvLp.mViewHolder = holder;
    }

    class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            mFullSync = true;
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = Math.max(0, positionStart); i < positionStart + itemCount && i < mHolders.size(); i++) {
                ViewHolder holder = mHolders.get(i);
                if (holder == null) {
                    continue;
                }
                if (payload == null || (holder.mNeedsBind && holder.mPayloads == null)) {
                    holder.mPayloads = null;
                } else {
                    if (holder.mPayloads == null) {
                        holder.mPayloads = new ArrayList<>();
                    }
                    holder.mPayloads.add(payload);
                }
                holder.mNeedsBind = true;
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (positionStart < 0 || positionStart > mHolders.size()) {
                mFullSync = true;
            } else {
                for (int i = 0; i < itemCount; i++) {
                    mHolders.add(positionStart, null);
                }
            }
            requestLayout();
        }
    }

    // ---- measure and layout ----

    boolean isHorizontal() {
        return mLayout != null && mLayout.getOrientationInternal() == HORIZONTAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        syncHolders();
        boolean horizontal = isHorizontal();
        int span = Math.max(1, mLayout.getSpanCountInternal());
        int mainSpec = horizontal ? widthSpec : heightSpec;
        int crossSpec = horizontal ? heightSpec : widthSpec;
        int mainPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int cell = span > 1 && crossMode != MeasureSpec.UNSPECIFIED ? crossAvail / span : -1;

        int n = mHolders.size();
        mSlotMain = new int[n + 1];
        mSlotCross = new int[n];
        int main = 0;
        int crossMax = 0;
        for (int line = 0; line * span < n; line++) {
            int lineMain = 0;
            int crossPos = 0;
            for (int k = 0; k < span && line * span + k < n; k++) {
                int i = line * span + k;
                View child = mHolders.get(i).itemView;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Rect insets = lp.mDecorInsets;
                insets.setEmpty();
                for (ItemDecoration decor : mItemDecorations) {
                    mTmpRect.setEmpty();
                    decor.getItemOffsets(mTmpRect, child, this, mState);
                    insets.left += mTmpRect.left;
                    insets.top += mTmpRect.top;
                    insets.right += mTmpRect.right;
                    insets.bottom += mTmpRect.bottom;
                }
                int usedW = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                int usedH = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                if (child.getVisibility() == GONE) {
                    mSlotCross[i] = crossPos;
                    continue;
                }
                int childW;
                int childH;
                if (horizontal) {
                    childW = getChildMeasureSpec(MeasureSpec.getSize(widthSpec) - mainPadding, MeasureSpec.getMode(widthSpec), usedW, lp.width, true);
                    childH = cell >= 0
                            ? getChildMeasureSpec(cell, MeasureSpec.EXACTLY, usedH, lp.height, false)
                            : getChildMeasureSpec(crossAvail, crossMode, usedH, lp.height, false);
                } else {
                    childH = getChildMeasureSpec(MeasureSpec.getSize(heightSpec) - mainPadding, MeasureSpec.getMode(heightSpec), usedH, lp.height, true);
                    childW = cell >= 0
                            ? getChildMeasureSpec(cell, MeasureSpec.EXACTLY, usedW, lp.width, false)
                            : getChildMeasureSpec(crossAvail, crossMode, usedW, lp.width, false);
                }
                child.measure(childW, childH);
                int childMain = horizontal ? child.getMeasuredWidth() + usedW : child.getMeasuredHeight() + usedH;
                int childCross = horizontal ? child.getMeasuredHeight() + usedH : child.getMeasuredWidth() + usedW;
                lineMain = Math.max(lineMain, childMain);
                mSlotCross[i] = crossPos;
                crossPos += cell >= 0 ? cell : childCross;
                crossMax = Math.max(crossMax, cell >= 0 ? cell * span : crossPos);
            }
            for (int k = 0; k < span && line * span + k < n; k++) {
                mSlotMain[line * span + k] = main;
            }
            main += lineMain;
        }
        mSlotMain[n] = main;
        mContentSize = main;
        int w;
        int h;
        if (horizontal) {
            w = resolveSize(main + mainPadding, widthSpec);
            h = resolveSize(crossMax + crossPadding, heightSpec);
        } else {
            w = resolveSize(crossMax + crossPadding, widthSpec);
            h = resolveSize(main + mainPadding, heightSpec);
        }
        setMeasuredDimension(Math.max(w, getSuggestedMinimumWidth()), Math.max(h, getSuggestedMinimumHeight()));
    }

    static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
        int size = Math.max(0, parentSize - padding);
        int resultSize = 0;
        int resultMode = MeasureSpec.UNSPECIFIED;
        if (childDimension >= 0) {
            resultSize = childDimension;
            resultMode = MeasureSpec.EXACTLY;
        } else if (canScroll) {
            if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) {
                resultSize = size;
                resultMode = parentMode;
            }
        } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
            resultSize = size;
            resultMode = parentMode;
        } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
            resultSize = size;
            resultMode = parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    int viewportMain() {
        return isHorizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int maxScroll() {
        return Math.max(0, mContentSize - viewportMain());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        if (mFullSync || mHolders.size() != mSlotMain.length - 1 || hasUnboundHolder()) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int oldOffset = mScrollOffset;
        if (mPendingPosition != NO_POSITION) {
            int position = mPendingPosition;
            int offset = mPendingOffset;
            mPendingPosition = NO_POSITION;
            mPendingOffset = Integer.MIN_VALUE;
            mScrollOffset = offset == Integer.MIN_VALUE ? offsetToShow(position) : slotStart(position) - offset;
        }
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll()));
        layoutChildren();
        if (mScrollOffset != oldOffset || mStructureChanged || changed) {
            mStructureChanged = false;
            dispatchOnScrolled(isHorizontal() ? mScrollOffset - oldOffset : 0, isHorizontal() ? 0 : mScrollOffset - oldOffset);
        }
    }

    private boolean hasUnboundHolder() {
        for (ViewHolder holder : mHolders) {
            if (holder == null || holder.mNeedsBind) {
                return true;
            }
        }
        return false;
    }

    void layoutChildren() {
        boolean horizontal = isHorizontal();
        int n = Math.min(mHolders.size(), mSlotCross.length);
        for (int i = 0; i < n; i++) {
            ViewHolder holder = mHolders.get(i);
            if (holder == null) {
                continue;
            }
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            int left;
            int top;
            if (horizontal) {
                left = getPaddingLeft() + mSlotMain[i] - mScrollOffset;
                top = getPaddingTop() + mSlotCross[i];
            } else {
                left = getPaddingLeft() + mSlotCross[i];
                top = getPaddingTop() + mSlotMain[i] - mScrollOffset;
            }
            left += insets.left + lp.leftMargin;
            top += insets.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    int slotStart(int position) {
        if (position < 0 || position >= mSlotMain.length - 1) {
            return position < 0 ? 0 : mContentSize;
        }
        return mSlotMain[position];
    }

    int slotEnd(int position) {
        int start = slotStart(position);
        int end = start;
        for (int i = position + 1; i < mSlotMain.length; i++) {
            if (mSlotMain[i] != start) {
                end = mSlotMain[i];
                break;
            }
        }
        return end;
    }

    // The smallest scroll that brings the item fully into view (what scrollToPosition does).
    int offsetToShow(int position) {
        int start = slotStart(position);
        int end = slotEnd(position);
        int viewport = viewportMain();
        if (start < mScrollOffset) {
            return start;
        }
        if (end > mScrollOffset + viewport) {
            return Math.min(start, end - viewport);
        }
        return mScrollOffset;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (mLayout != null) {
            return mLayout.generateDefaultLayoutParams();
        }
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- drawing ----

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    // ---- scrolling ----

    @Override
    public void scrollTo(int x, int y) {
        // absolute scrolling is not supported, as in the library; use scrollToPosition
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        scrollByInternal(isHorizontal() ? x : y);
    }

    int scrollByInternal(int delta) {
        int target = Math.max(0, Math.min(mScrollOffset + delta, maxScroll()));
        int consumed = target - mScrollOffset;
        if (consumed != 0) {
            mScrollOffset = target;
            layoutChildren();
            dispatchOnScrolled(isHorizontal() ? consumed : 0, isHorizontal() ? 0 : consumed);
            invalidate();
        }
        return consumed;
    }

    void dispatchOnScrolled(int dx, int dy) {
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            mFlinger.stop();
        }
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout == null) {
            return;
        }
        if (isLaidOut() && !isLayoutRequested() && !mFullSync) {
            int old = mScrollOffset;
            mScrollOffset = Math.max(0, Math.min(offsetToShow(position), maxScroll()));
            layoutChildren();
            dispatchOnScrolled(isHorizontal() ? mScrollOffset - old : 0, isHorizontal() ? 0 : mScrollOffset - old);
            invalidate();
        } else {
            mPendingPosition = position;
            mPendingOffset = Integer.MIN_VALUE;
            requestLayout();
        }
    }

    void scrollToPositionWithOffset(int position, int offset) {
        stopScroll();
        mPendingPosition = position;
        mPendingOffset = offset;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null) {
            return;
        }
        mLayout.smoothScrollToPosition(this, mState, position);
    }

    void smoothScrollToPositionInternal(int position) {
        if (!isLaidOut() || isLayoutRequested() || mFullSync) {
            scrollToPosition(position);
            return;
        }
        int target = Math.max(0, Math.min(offsetToShow(position), maxScroll()));
        int d = target - mScrollOffset;
        smoothScrollBy(isHorizontal() ? d : 0, isHorizontal() ? 0 : d);
    }

    public void smoothScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy, null);
    }

    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        smoothScrollBy(dx, dy, interpolator, UNDEFINED_DURATION);
    }

    public void smoothScrollBy(int dx, int dy, Interpolator interpolator, int duration) {
        if (mLayout == null) {
            return;
        }
        int d = isHorizontal() ? dx : dy;
        if (d == 0) {
            return;
        }
        if (duration == UNDEFINED_DURATION) {
            duration = Math.min(500, Math.max(150, Math.abs(d) / 2));
        }
        mFlinger.smoothScrollBy(d, interpolator, Math.max(duration, 0));
    }

    boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        int v = isHorizontal() ? velocityX : velocityY;
        if (Math.abs(v) < mMinFlingVelocity) {
            return false;
        }
        if (mOnFlingListener != null && mOnFlingListener.onFling(velocityX, velocityY)) {
            return true;
        }
        mFlinger.fling(Math.max(-mMaxFlingVelocity, Math.min(v, mMaxFlingVelocity)));
        return true;
    }

    void stopScroll() {
        mFlinger.stop();
        if (mScrollState != SCROLL_STATE_DRAGGING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public int computeHorizontalScrollRange() {
        return isHorizontal() ? mContentSize : 0;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return isHorizontal() ? mScrollOffset : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return isHorizontal() ? viewportMain() : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout != null && !isHorizontal() ? mContentSize : 0;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mLayout != null && !isHorizontal() ? mScrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mLayout != null && !isHorizontal() ? viewportMain() : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    private class Flinger implements Runnable {
        OverScroller scroller;
        int last;

        void smoothScrollBy(int d, Interpolator interpolator, int duration) {
            stop();
            scroller = new OverScroller(getContext(), interpolator);
            last = 0;
            setScrollState(SCROLL_STATE_SETTLING);
            scroller.startScroll(0, 0, d, 0, duration);
            postOnAnimation(this);
        }

        void fling(int velocity) {
            stop();
            scroller = new OverScroller(getContext());
            last = 0;
            setScrollState(SCROLL_STATE_SETTLING);
            scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            postOnAnimation(this);
        }

        void stop() {
            removeCallbacks(this);
            if (scroller != null) {
                scroller.abortAnimation();
                scroller = null;
            }
        }

        @Override
        public void run() {
            OverScroller s = scroller;
            if (s == null) {
                return;
            }
            boolean more = s.computeScrollOffset();
            int current = s.getCurrX();
            int d = current - last;
            last = current;
            int consumed = scrollByInternal(d);
            if (more && !s.isFinished() && consumed == d) {
                postOnAnimation(this);
            } else {
                scroller = null;
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    // ---- touch ----

    private float mainCoordinate(MotionEvent e) {
        return isHorizontal() ? e.getX() : e.getY();
    }

    private boolean canScrollMain() {
        return mLayout != null && maxScroll() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = mainCoordinate(e);
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mFlinger.stop();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && canScrollMain()
                        && Math.abs(mainCoordinate(e) - mDownTouch) > mTouchSlop) {
                    mLastTouch = mainCoordinate(e);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocity();
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = mainCoordinate(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pos = mainCoordinate(e);
                if (mScrollState != SCROLL_STATE_DRAGGING && canScrollMain() && Math.abs(pos - mDownTouch) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollByInternal((int) (mLastTouch - pos));
                }
                mLastTouch = pos;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                boolean flung = false;
                if (mScrollState == SCROLL_STATE_DRAGGING && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    flung = fling((int) -mVelocityTracker.getXVelocity(), (int) -mVelocityTracker.getYVelocity());
                }
                recycleVelocity();
                if (!flung && mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleVelocity();
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        final void bindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            holder.mPosition = position;
            onBindViewHolder((VH) holder, position, payloads);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        boolean mNeedsBind;
        List<Object> mPayloads;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAbsoluteAdapterPosition() {
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}";
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        int getOrientationInternal() {
            return VERTICAL;
        }

        int getSpanCountInternal() {
            return 1;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            if (mRecyclerView == null) {
                return null;
            }
            ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
            return holder == null || holder.itemView.getParent() != mRecyclerView ? null : holder.itemView;
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingBottom();
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getDecoratedTop(View child) {
            return child.getTop() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            recyclerView.smoothScrollToPositionInternal(position);
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }

    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.MarginLayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }

    }

    // Changes are applied at once; no animation runs.
    public abstract static class ItemAnimator {
    }
}

