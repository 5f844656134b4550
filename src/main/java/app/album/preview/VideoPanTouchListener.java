/*
 * Pans the zoomed video surface with one finger. onDown stores the start point; each onMove adds
 * the finger's movement to the surface's translation, then clamps it so that, at a scale of 1 or
 * more, the scaled surface's edges never move inside its unscaled bounds.
 */
package app.album.preview;

import android.graphics.PointF;

import com.prilaren.procamera.album.VideoPreviewViewNew;

import app.camera.ZoomGestureHandler;

public class VideoPanTouchListener implements ZoomGestureHandler.TouchListener {

    public final VideoPreviewViewNew previewView;
    /**
     * Set in onDown and read by onMove, so a move with no earlier down fails on null.
     */
    public PointF lastPoint;

    public VideoPanTouchListener(VideoPreviewViewNew previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onDown(PointF point) {
        lastPoint = point;
    }

    @Override
    public void onMove(PointF point) {
        float moveX = point.x - lastPoint.x;
        float moveY = point.y - lastPoint.y;
        // Updating the point on each move makes every delta relative to the last event, not to the
        // start of the drag.
        lastPoint = point;

        float translationX = previewView.binding.surfaceView.getTranslationX();
        float translationY = previewView.binding.surfaceView.getTranslationY();
        translationX += moveX;
        translationY += moveY;

        float scaleX = previewView.binding.surfaceView.getScaleX();
        float scaleY = previewView.binding.surfaceView.getScaleY();
        float width = previewView.binding.surfaceView.getWidth();
        float height = previewView.binding.surfaceView.getHeight();
        // The overhang on each side: a 1000 px wide surface at scaleX 1.5 gives 250, so
        // translationX stays within -250 to 250; at scale 1 it is 0 and panning stops.
        float maxOffsetX = width * (scaleX - 1) / 2f;
        float maxOffsetY = height * (scaleY - 1) / 2f;

        float left = translationX - maxOffsetX;
        float right = translationX + maxOffsetX;
        // With left 50 (translation 300), subtracting it pulls the translation back to 250.
        if (left > 0) {
            translationX -= left;
        } else if (right < 0) {
            translationX -= right;
        }

        float top = translationY - maxOffsetY;
        float bottom = translationY + maxOffsetY;
        if (top > 0) {
            translationY -= top;
        } else if (bottom < 0) {
            translationY -= bottom;
        }

        previewView.binding.surfaceView.setTranslationX(translationX);
        previewView.binding.surfaceView.setTranslationY(translationY);
    }

    @Override
    public void onUp(PointF point) {

    }

}
