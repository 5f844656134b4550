/*
 * A RelativeLayout that steals every touch from its children while interceptCount is positive.
 * setIntercept raises or lowers the count, and setInterceptMoment raises it for a set delay.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可自定义拦截模式的RelativeLayout
 */
public class XRelativelayout extends RelativeLayout {

    public int interceptCount = 0;
    private int interceptGeneration = 0;

    public XRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching clears the count and advances the generation, so delayed releases queued
        // before it do nothing.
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

    /**
     * true：需要拦截
     * false: 取消拦截
     */
    public void setIntercept(boolean intercept) {
        if (intercept) {
            interceptCount++;
        } else {
            interceptCount--;
        }
    }

    /**
     * Intercepts for delay milliseconds; the generation check stops the release from firing after
     * a detach has already reset the count.
     */
    public void setInterceptMoment(long delay) {
        setIntercept(true);
        final int generation = interceptGeneration;
        postDelayed(() -> {
            if (generation == interceptGeneration) {
                setIntercept(false);
            }
        }, delay);
    }
}
