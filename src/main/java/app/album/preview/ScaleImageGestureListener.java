/*
 * Handles pinch gestures on an AlbumScaleImageView. Each scale step copies the touch view's matrix
 * onto the shown image. At onGestureStart the matrix is clamped and, if that changes it, animated
 * to the clamped value before resetCallback runs. onGestureEnd runs zoomInCallback.
 */
package app.album.preview;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.prilaren.procamera.album.AlbumScaleImageView;

import app.camera.ZoomGestureHandler;

public class ScaleImageGestureListener implements ZoomGestureHandler.ZoomListener {

    public final AlbumScaleImageView scaleView;

    public ScaleImageGestureListener(AlbumScaleImageView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void onScaled(float focusX, float focusY, float scale, float angle, PointF midPoint, PointF movePoint) {
        scaleView.binding.previewImage.setImageMatrix(scaleView.binding.touchView.getMatrix());
    }

    @Override
    public void onGestureStart() {
        Matrix matrix = scaleView.binding.touchView.getMatrix();
        Matrix clampedMatrix = AlbumScaleImageView.clampMatrix(scaleView, matrix);
        float[] values = new float[9];
        clampedMatrix.getValues(values);
        // A clamped scale below 1 returns to initialMatrix instead; MSCALE_X 0.8 snaps back while
        // 1.2 is kept.
        if (values[Matrix.MSCALE_X] < 1f) {
            clampedMatrix = scaleView.initialMatrix;
        }
        // If clamping changes nothing, there is no animation and no callback.
        if (matrix.equals(clampedMatrix)) {
            return;
        }
        scaleView.animateMatrix(matrix, clampedMatrix);
        // The touch matrix takes the target at once, so the next gesture starts from the clamped
        // state while the animation plays.
        scaleView.binding.touchView.getMatrix().set(clampedMatrix);

        if (scaleView.resetCallback != null) {
            scaleView.resetCallback.run();
        }
    }

    @Override
    public void onGestureEnd() {
        if (scaleView.zoomInCallback != null) {
            scaleView.zoomInCallback.run();
        }
    }

}
