/*
 * Ties the preview player's lifetime to the surface. Creation marks the activity ready and starts
 * playback, and each size or format change starts playback again through a static helper.
 * Destruction clears readiness and tears down the player controller.
 */
package app.editvideo.callbacks;

import android.view.SurfaceHolder;

import com.prilaren.procamera.edit.video.EditVideoActivity;

import video.preview.PreviewController;

public class EditSurfaceCallback implements SurfaceHolder.Callback {
    public final EditVideoActivity activity;

    public EditSurfaceCallback(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        EditVideoActivity.startPlaybackFor(activity);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.isReady = true;
        activity.startPlayback();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        activity.isReady = false;
        // The controller and listener are read into locals so the queued removal still reaches
        // them after the field is nulled below.
        PreviewController playerController = activity.playerController;
        if (playerController != null) {
            PreviewController.PreviewListener playerListener = activity.playerListener;
            // the listener is removed on the player's own executor
            playerController.eventExecutor.execute(() -> playerController.removeListener(playerListener));
            // The surface is detached before release3, and the field is nulled afterwards so later
            // calls find no controller.
            activity.playerController.setPreviewSurface(null, 0, 0);
            activity.playerController.release3();
            activity.playerController = null;
        }
    }
}
