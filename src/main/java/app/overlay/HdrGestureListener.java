/*
 * Handles touch on an HDRPreviewView by recording the down point and time, then deciding on
 * release whether the touch was a tap. A second tap within the double-tap timeout resets the
 * view's matrix. Any other release animates the current support matrix to its clamped form, but
 * only when clamping changes it.
 */
package app.overlay;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.prilaren.procamera.view.HDRPreviewView;

import app.camera.ZoomGestureHandler;

public class HdrGestureListener implements ZoomGestureHandler.TouchListener {
    public final HDRPreviewView view;
    public final PointF downPoint;
    public long lastTapTime;
    public long lastDownTime;

    public HdrGestureListener(HDRPreviewView v) {
        view = v;
        downPoint = new PointF();
    }

    @Override
    public void onDown(PointF fingerPoint) {
        downPoint.set(fingerPoint);
        lastDownTime = System.currentTimeMillis();
    }

    @Override
    public void onMove(PointF fingerPoint) {

    }

    @Override
    public void onUp(PointF fingerPoint) {
        long currentTime = System.currentTimeMillis();
        // A tap is an up before the long-press timeout and within 30 of the down point, as
        // HDRPreviewView.distanceBetween measures.
        boolean isClick = (Math.abs(currentTime - lastDownTime) < ViewConfiguration.getLongPressTimeout())
                && HDRPreviewView.distanceBetween(view, downPoint, fingerPoint) <= 30;
        if (isClick) {
            // The gap is measured from the previous tap's release. lastTapTime starts at 0, so a
            // first tap never counts as a double, and it is cleared after a double tap so a third
            // tap starts a new pair.
            if (currentTime - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastTapTime = 0;
                view.resetMatrix(true);
                return;
            } else {
                lastTapTime = currentTime;
            }
        }

        Matrix startMatrix = view.zoomHelper.matrixSupport.supportMatrix;
        Matrix constrainMatrix = HDRPreviewView.clampMatrix(view, startMatrix);
        if (!startMatrix.equals(constrainMatrix)) {
            view.animateMatrix(startMatrix, constrainMatrix);
        }
    }
}
