/*
 * Places a full-size CropOverlayView over the image and relays between it and a CropController.
 * updateOverlay copies the controller's image area and crop rectangle into the overlay's edge
 * fields. onLayout reports the view's size to the controller, and touches go to the controller's
 * gesture listener. Until setController supplies a controller, updateOverlay does nothing and
 * touches fall back to FrameLayout handling.
 */
package com.prilaren.procamera.edit.bottompanel.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.crop.CropController;
import app.crop.CropOverlayView;
import app.geometry.Area;

public class CropControlView extends FrameLayout {

    /**
     * Created once in the constructor and added to match the parent, so it always covers the same
     * area as this view.
     */
    public final CropOverlayView cropOverlay;
    public CropController controller;

    public CropControlView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        cropOverlay = new CropOverlayView(context);
        addView(cropOverlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void updateOverlay() {
        if (controller == null) return;

        // The outer area is the region occupied by the image frame; the crop frame below is drawn
        // inside it.
        Area area = controller.getFrameMatrix();
        // Area gives a position plus a size, so the edges are derived from them. For example, posX
        // 10 and width 200 give outerR 210.
        cropOverlay.outerL = area.posX;
        cropOverlay.outerT = area.posY;
        cropOverlay.outerR = area.posX + area.width;
        cropOverlay.outerB = area.posY + area.height;
        cropOverlay.invalidate();

        // The crop bounds already arrive as edges, so they are copied without any conversion.
        RectF frame = controller.getBounds();
        cropOverlay.cropFrameL = frame.left;
        cropOverlay.cropFrameT = frame.top;
        cropOverlay.cropFrameR = frame.right;
        cropOverlay.cropFrameB = frame.bottom;
        cropOverlay.invalidate();

        // The length of the corner handle lines follows the controller's static touchRadius, so
        // the drawn handles match the area that reacts to touch.
        cropOverlay.setCornerTouchLineLen(CropController.touchRadius);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The controller only hears about size changes when the bounds actually changed. For
        // example, right 1080 and left 0 give imageWidth 1080.
        if (controller != null && changed) {
            controller.imageWidth = right - left;
            controller.imageHeight = bottom - top;
            controller.notifyChanged();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (controller == null) return super.onTouchEvent(motionEvent);

        controller.touchHandler.gestureListener.onTouch(this, motionEvent);
        // Returning true consumes the gesture from ACTION_DOWN onward, so Android keeps delivering
        // the following move and up events to this view.
        return true;
    }

    /**
     * Only stores the controller; the overlay is not refreshed until updateOverlay is called.
     */
    public void setController(CropController controller) {
        this.controller = controller;
    }
}
