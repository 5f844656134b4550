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
        // At gesture start, animates toward the constrained matrix. baseMatrix is the target
        // instead when that matrix's x scale is below 1.
        Matrix finishMatrix = view.zoomHelper.matrixSupport.supportMatrix;
        Matrix itogeMatrix = HDRPreviewView.clampMatrix(view, finishMatrix);
        float[] itogeValues = new float[9];
        itogeMatrix.getValues(itogeValues);
        if (itogeValues[Matrix.MSCALE_X] < 1f) {
            itogeMatrix = view.baseMatrix;
        }
        if (!finishMatrix.equals(itogeMatrix)) {
            view.animateMatrix(finishMatrix, itogeMatrix);
        }
    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public void onScaled(float fromScale, float toScale, float fromX, float toX
            , PointF fromPoint, PointF toPoint) {
        // Called on every scale step; the listener is optional.
        if (view.onScaleChangeListener != null) {
            view.onScaleChangeListener.run();
        }
    }
}
