/*
 * Applies pinch zoom to the preview surface unless a trim animation is running. Only the gesture's
 * total scale is used; the deltas and midpoints are ignored.
 */
package app.editvideo.callbacks;

import android.graphics.PointF;

import com.prilaren.procamera.edit.video.EditVideoActivity;

import app.camera.ZoomGestureHandler;

public class EditScaleListener implements ZoomGestureHandler.ZoomListener {
    public final EditVideoActivity activity;

    public EditScaleListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureStart() {
    }

    @Override
    public void onScaled(float deltaX, float deltaY, float totalScale, float deltaScale, PointF startMidpoint, PointF currentMidpoint) {
        if (!activity.isTrimming) {
            // Clamps to the range 1 to 4: a total scale of 0.6 gives 1, 2.5 stays 2.5, and 6 gives
            // 4.
            float scale = Math.min(Math.max(1, totalScale), 4);
            activity.binding.surfaceView.setScaleX(scale);
            activity.binding.surfaceView.setScaleY(scale);
            // Passes a zero delta, so translatePreview runs again after each rescale without
            // moving the preview itself.
            activity.translatePreview(0, 0);
        }
    }

    @Override
    public void onGestureEnd() {
    }
}
