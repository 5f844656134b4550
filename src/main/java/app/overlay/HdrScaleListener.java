/*
 * Zoom listener for an HDRPreviewView. At the start of a zoom gesture it clamps the current
 * support matrix and animates toward the clamped matrix when the two differ. Each scale step only
 * runs the view's optional scale-change callback.
 */
package app.overlay;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.prilaren.procamera.view.HDRPreviewView;

import app.camera.ZoomGestureHandler;

public class HdrScaleListener implements ZoomGestureHandler.ZoomListener {
    public final HDRPreviewView view;

    public HdrScaleListener(HDRPreviewView v) {
        view = v;
    }

    @Override
    public void onGestureStart() {
        Matrix startMatrix = view.zoomHelper.matrixSupport.supportMatrix;
        Matrix constrainMatrix = HDRPreviewView.clampMatrix(view, startMatrix);
        float[] constrainValues = new float[9];
        constrainMatrix.getValues(constrainValues);
        // A clamped x-scale under 1 is replaced by the view's base matrix as the animation target.
        if (constrainValues[Matrix.MSCALE_X] < 1f) {
            constrainMatrix = view.baseMatrix;
        }
        if (!startMatrix.equals(constrainMatrix)) {
            view.animateMatrix(startMatrix, constrainMatrix);
        }
    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public void onScaled(float fromScale, float toScale, float fromX, float toX
            , PointF fromPoint, PointF toPoint) {
        if (view.onScaleChangeListener != null) {
            view.onScaleChangeListener.run();
        }
    }
}
