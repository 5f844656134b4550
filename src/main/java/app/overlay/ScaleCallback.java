/*
 * Zoom-gesture callbacks for ScaleImageView. At gesture start the touch matrix is clamped, or
 * reset to the base matrix below scale 1, with an animation; each scale step then copies it onto
 * the preview image.
 */
package app.overlay;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.prilaren.procamera.view.ScaleImageView;

import app.camera.ZoomGestureHandler;

public class ScaleCallback implements ZoomGestureHandler.ZoomListener {

    public final ScaleImageView view;

    public ScaleCallback(ScaleImageView view) {
        this.view = view;
    }

    @Override
    public void onGestureStart() {
        // 手势开始时矫正矩阵
        Matrix matrix0 = view.binding.touchView.getMatrix();
        Matrix matrix1 = ScaleImageView.clampMatrix(view, matrix0);
        float[] values = new float[9];
        matrix1.getValues(values);
        float curScale = values[Matrix.MSCALE_X];
        // Judged by the x scale alone.
        if (curScale < 1) {
            matrix1 = view.baseMatrix;
        }
        if (!matrix0.equals(matrix1)) {
            view.animateMatrix(matrix0, matrix1);
            // Set immediately so the gesture continues from the corrected matrix while the
            // animation plays.
            view.binding.touchView.getMatrix().set(matrix1);
        }
    }

    @Override
    public void onScaled(float factor, float toScale, float deltaScale, float deltaRot, PointF deltaOrigin, PointF origin) {
        view.binding.previewImage.setImageMatrix(view.binding.touchView.getMatrix());
    }

    @Override
    public void onGestureEnd() {

    }
}
