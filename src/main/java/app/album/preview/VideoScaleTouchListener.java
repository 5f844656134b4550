/*
 * Pinch handler for the video preview: each scale step goes to VideoPreviewViewNew.setZoomClamped,
 * and gesture start and end do nothing.
 */
package app.album.preview;

import android.graphics.PointF;

import com.prilaren.procamera.album.VideoPreviewViewNew;

import app.camera.ZoomGestureHandler;

public class VideoScaleTouchListener implements ZoomGestureHandler.ZoomListener {

    public final VideoPreviewViewNew previewView;

    public VideoScaleTouchListener(VideoPreviewViewNew previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onScaled(float focusX, float focusY, float scale, float angle, PointF midPoint, PointF movePoint) {
        VideoPreviewViewNew.setZoomClamped(previewView, scale);
    }

    @Override
    public void onGestureStart() {

    }

    @Override
    public void onGestureEnd() {

    }

}
