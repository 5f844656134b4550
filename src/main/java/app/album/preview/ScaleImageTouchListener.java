/*
 * Handles single-finger touches on an AlbumScaleImageView. onDown records the start point and time
 * and allows panning only when the matrix differs from initialMatrix, running resetCallback or
 * zoomInCallback to match. onMove copies the touch view's matrix onto the image. onUp detects a
 * tap, turns a second tap within the double-tap timeout into an animated return to the initial
 * matrix, and otherwise animates a zoomed matrix back into bounds.
 */
package app.album.preview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.prilaren.procamera.album.AlbumScaleImageView;

import app.camera.ZoomGestureHandler;

public class ScaleImageTouchListener implements ZoomGestureHandler.TouchListener {

    public final AlbumScaleImageView scaleView;

    public ScaleImageTouchListener(AlbumScaleImageView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void onDown(PointF point) {
        scaleView.lastTouchPoint.set(point);
        scaleView.lastTouchTime = System.currentTimeMillis();
        // At the initial matrix, translation is switched off in the touch matrix controller; any
        // other matrix turns it on.
        if (scaleView.initialMatrix.equals(scaleView.binding.touchView.getMatrix())) {
            scaleView.binding.touchView.getTouchMatrixController().translateEnabled = false;
            if (scaleView.resetCallback != null) {
                scaleView.resetCallback.run();
            }
        } else {
            scaleView.binding.touchView.getTouchMatrixController().translateEnabled = true;
            if (scaleView.zoomInCallback != null) {
                scaleView.zoomInCallback.run();
            }
        }
    }

    @Override
    public void onMove(PointF point) {
        scaleView.binding.previewImage.setImageMatrix(scaleView.binding.touchView.getMatrix());
    }

    @Override
    public void onUp(PointF point) {
        if (scaleView.resetCallback != null) {
            scaleView.resetCallback.run();
        }

        long nowTime = System.currentTimeMillis();
        // A tap is shorter than the long-press timeout and moves at most 30 px; down at (100,100)
        // and up at (118,124) is exactly 30 px apart and still counts.
        boolean isTap = Math.abs(nowTime - scaleView.lastTouchTime) < ViewConfiguration.getLongPressTimeout()
                && (float) Math.sqrt(Math.pow(scaleView.lastTouchPoint.x - point.x, 2) + Math.pow(scaleView.lastTouchPoint.y - point.y, 2)) <= 30f;
        if (isTap) {
            if (nowTime - scaleView.lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                // Zeroing lastTapTime makes a third quick tap start a new pair rather than fire
                // again.
                scaleView.lastTapTime = 0;
                scaleView.animateToInitial(true);
                return;
            } else {
                scaleView.lastTapTime = nowTime;
            }
        }

        Matrix matrix = scaleView.binding.touchView.getMatrix();
        Matrix clampedMatrix = AlbumScaleImageView.clampMatrix(scaleView, matrix);
        // Clamping applies only when the view is away from the initial matrix and out of bounds;
        // the touch matrix is set at once while the animation runs.
        if (!scaleView.initialMatrix.equals(scaleView.binding.touchView.getMatrix())
                && !matrix.equals(clampedMatrix)) {
            scaleView.animateMatrix(matrix, clampedMatrix);
            scaleView.binding.touchView.getMatrix().set(clampedMatrix);
        }
    }

}
