/*
 * Fills in all four abstract callbacks of TouchGestureBase with empty bodies, so it can be
 * instantiated directly; touches are still tracked, but neither these callbacks nor the inherited
 * onCancel do anything.
 */
package ui.gesture;

import android.view.MotionEvent;
import android.view.View;

public class SimpleTouchGesture extends TouchGestureBase {

    @Override
    public void onDown(View v, MotionEvent event, float x, float y) {
    }

    @Override
    public void onUp(View v, MotionEvent event, float x, float y, boolean isSingleTap, boolean isDoubleTap) {
    }

    @Override
    public void onMove(View v, MotionEvent event, float x, float y, float dx, float dy) {
    }

    @Override
    public void onMultiTouchMove(View v, MotionEvent event, float dx, float dy, float scale, float rotation) {
    }
}
