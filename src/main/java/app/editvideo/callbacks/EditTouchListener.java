/*
 * Turns touches on the preview into panning and a double-tap reset. Each move shifts the preview
 * by the distance from the previous point. On release, a short and nearly stationary press counts
 * as a tap. A second tap within the double-tap timeout animates from the current translation and
 * scale over 300 ms, while EditAnimatorListener keeps the trimming flag set.
 */
package app.editvideo.callbacks;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.prilaren.procamera.edit.video.EditVideoActivity;

import app.camera.ZoomGestureHandler;

public class EditTouchListener implements ZoomGestureHandler.TouchListener {
    public final EditVideoActivity activity;

    public EditTouchListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * downPoint is copied on press, while lastPoint keeps the passed object; the move delta
     * depends on onDown having set lastPoint first.
     */
    public final PointF downPoint = new PointF();
    public long pressTime = 0;
    public PointF lastPoint;

    @Override
    public void onDown(PointF point) {
        downPoint.set(point);
        pressTime = System.currentTimeMillis();
        lastPoint = point;
    }

    @Override
    public void onMove(PointF point) {
        float dx = point.x - lastPoint.x;
        float dy = point.y - lastPoint.y;
        lastPoint = point;
        EditVideoActivity.translatePreviewFor(activity, dx, dy);
    }

    public long lastTapTime = 0;

    @Override
    public void onUp(PointF point) {
        boolean isTap = false;
        long now = System.currentTimeMillis();
        // A tap needs under the long-press timeout and at most 30 units of travel: a press at
        // (100,100) released at (118,124) is exactly 30 away and still counts.
        if (Math.abs(now - pressTime) < ViewConfiguration.getLongPressTimeout()
                && (float) Math.sqrt(Math.pow(downPoint.x - point.x, 2) + Math.pow(downPoint.y - point.y, 2)) <= 30) {
            isTap = true;
        }
        if (isTap) {
            // lastTapTime starts at 0, so the first tap's lag is the whole current time and never
            // counts as a double tap.
            long lag = now - lastTapTime;
            int timeout = ViewConfiguration.getDoubleTapTimeout();
            if (lag < timeout) { // double tap
                // Reset so that a third tap starts a new pair instead of another double tap.
                lastTapTime = 0;
                // While a trim animation runs, the double tap is used up without resetting
                // anything.
                if (!activity.isTrimming) {
                    final float previousX = activity.binding.surfaceView.getTranslationX();
                    final float previousY = activity.binding.surfaceView.getTranslationY();
                    final float previousScaleX = activity.binding.surfaceView.getScaleX();
                    final float previousScaleY = activity.binding.surfaceView.getScaleY();
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                    animator.setDuration(300);
                    animator.addUpdateListener(animation -> activity.onScaleAnimationUpdate(previousX, previousY, previousScaleX, previousScaleY, animation));
                    animator.addListener(new EditAnimatorListener(activity));
                    animator.start();
                    // The touch view's support matrix is set back to identity along with the
                    // animated reset.
                    activity.binding.touchView.getTouchMatrixController().matrixSupport.supportMatrix.set(new Matrix());
                }
                return;
            }
            // single tap
            lastTapTime = now;
        }
    }
}
