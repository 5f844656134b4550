/*
 * A ConstraintLayout that can steal touches from its children and hand unclaimed touches to an
 * optional TouchListener. A positive interceptCount makes it intercept every event; setIntercept
 * raises or lowers the count, and setInterceptMoment raises it for a delay. dispatchTouchEvent and
 * onTouchEvent share touchHandled to decide whether a finished gesture is reported as a release.
 */
package com.prilaren.procamera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class XConstraintLayout extends ConstraintLayout {

    public TouchListener touchListener;

    public int interceptCount = 0;
    public boolean touchHandled = false;
    private int interceptGeneration = 0;

    public XConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared for every event so it reflects only what the listener did with this one.
        touchHandled = false;
        boolean result = super.dispatchTouchEvent(ev);
        // A release is reported when something in the hierarchy took the up event but the listener
        // did not, for example a child view, or the layout's own handling while intercepting.
        if (result && ev.getAction() == MotionEvent.ACTION_UP) {
            if (touchListener != null && !touchHandled) {
                touchListener.onTouchRelease(ev);
            }
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching clears all intercepts, and bumping the generation voids delayed releases still
        // pending from setInterceptMoment.
        interceptCount = 0;
        interceptGeneration++;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptCount > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While intercepting, events skip the listener.
        if (interceptCount > 0) {
            return super.onTouchEvent(ev);
        }

        if (touchListener != null) {
            touchHandled = touchListener.onTouchConsumed(ev);
            return touchHandled;
        }
        return super.onTouchEvent(ev);
    }

    public void setXTouchListener(TouchListener xTouchListener) {
        touchListener = xTouchListener;
    }

    /**
     * Calls must be paired, one false for each true, since the count rather than a flag decides
     * interception.
     */
    public void setIntercept(boolean intercept) {
        if (intercept) {
            interceptCount++;
        } else {
            interceptCount--;
        }
    }

    public void setInterceptMoment(long delay) {
        setIntercept(true);
        final int generation = interceptGeneration;
        postDelayed(() -> {
            // A changed generation means the view was detached since the call and the count
            // already reset, so it is not lowered below zero.
            if (generation == interceptGeneration) {
                setIntercept(false);
            }
        }, delay);
    }

    public interface TouchListener {
        boolean onTouchConsumed(MotionEvent ev);

        void onTouchRelease(MotionEvent ev);
    }
}
