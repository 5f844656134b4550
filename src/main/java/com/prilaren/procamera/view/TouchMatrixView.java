/*
 * A transparent touch surface whose gestures a ZoomGestureHandler turns into a transformation
 * matrix. setContentSize seeds the handler's base and working matrices and the content size, and
 * setScaleConfig sets its limits. getMatrix exposes the working matrix, which callers read and
 * reset.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.ZoomGestureHandler;

public class TouchMatrixView extends View {

    public final ZoomGestureHandler touchController = new ZoomGestureHandler();

    public TouchMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both matrices start equal to base so the first gesture begins from the shown position.
     */
    public void setContentSize(Matrix base, int width, int height) {
        touchController.matrixSupport.baseMatrix.set(base);
        touchController.matrixSupport.supportMatrix.set(base);
        touchController.matrixSupport.width = width;
        touchController.matrixSupport.height = height;
    }

    public void setScaleConfig(
            float maxScale, float minScale,
            boolean rotateEnable, boolean translateEnable
    ) {
        touchController.maxScale = maxScale;
        touchController.minScale = minScale;
        touchController.rotateEnabled = rotateEnable;
        touchController.translateEnabled = translateEnable;
    }

    /**
     * Returns the handler's live matrix, not the view's own transform, and callers may change it
     * in place.
     */
    @Override
    public Matrix getMatrix() {
        return touchController.matrixSupport.supportMatrix;
    }

    public ZoomGestureHandler getTouchMatrixController() {
        return touchController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        boolean result = touchController.onTouchEvent(event);

        // Redraws after every event the handler sees, whether or not it consumed it.
        invalidate();
        return result;
    }
}
