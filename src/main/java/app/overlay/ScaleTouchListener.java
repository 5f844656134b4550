/*
 * Touch callbacks for ScaleImageView. Moves mirror the touch matrix onto the preview image. On
 * release, a double tap resets the matrix; otherwise the matrix is clamped and animated back into
 * range.
 */
package app.overlay;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.prilaren.procamera.view.ScaleImageView;

import app.camera.ZoomGestureHandler;

public class ScaleTouchListener implements ZoomGestureHandler.TouchListener {

    public final ScaleImageView scaleView;

    public ScaleTouchListener(ScaleImageView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void onDown(PointF bp) {
        scaleView.pivotPoint.set(bp);
        scaleView.startTime = System.currentTimeMillis();
    }

    @Override
    public void onMove(PointF bp) {
        scaleView.binding.previewImage.setImageMatrix(scaleView.binding.touchView.getMatrix());
    }

    @Override
    public void onUp(PointF bp) {
        long sTime = System.currentTimeMillis();
        boolean isTapToImage = false;
        // A tap is a release within the long-press timeout and at most 30 units from the down
        // point.
        if (Math.abs(sTime - scaleView.startTime) < ViewConfiguration.getLongPressTimeout()) {
            float dist = (float) Math.sqrt(Math.pow(scaleView.pivotPoint.y - bp.y, 2) + Math.pow(scaleView.pivotPoint.x - bp.x, 2));
            isTapToImage = dist <= 30;
        }

        if (isTapToImage) { // 双击回弹
            // A second tap within the double-tap timeout of the previous tap resets the matrix.
            // endTime is cleared so a third tap starts a new pair.
            if (sTime - scaleView.endTime < ViewConfiguration.getDoubleTapTimeout()) {
                scaleView.endTime = 0;
                scaleView.resetMatrix(true);
                return;
            }
            scaleView.endTime = sTime;
        }

        // 松手回弹
        Matrix matrix0 = scaleView.binding.touchView.getMatrix();
        Matrix matrix1 = ScaleImageView.clampMatrix(scaleView, matrix0);
        if (!matrix0.equals(matrix1)) {
            scaleView.animateMatrix(matrix0, matrix1);
            // Set at once so the next gesture starts from the clamped matrix.
            scaleView.binding.touchView.getMatrix().set(matrix1);
        }
    }
}
