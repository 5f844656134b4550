/*
 * Keeps touch gestures on a RecyclerView nested inside a pager. On touch down it asks its
 * ancestors not to intercept the gesture, and on touch up or cancel it allows interception again.
 * Move events are passed through untouched.
 */
package com.prilaren.procamera.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView inside a pager: while a touch runs on it, the parents do not take the gesture.
 */
public class ViewPagerInnerRecyclerView extends RecyclerView {

    public ViewPagerInnerRecyclerView(Context context) {
        super(context);
    }

    public ViewPagerInnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The null check covers a view that is not attached to a parent. The request travels
            // up through every ancestor.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // The event is always passed to the normal dispatch, so scrolling and clicks work as
        // usual.
        return super.dispatchTouchEvent(event);
    }
}
