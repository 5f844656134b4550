/*
 * Ties the video player to the preview's surface: creating or changing the surface calls
 * prepareSelf, and destroying it pauses playback and releases the player.
 */
package app.album.preview;

import android.util.Log;
import android.view.SurfaceHolder;

import com.prilaren.procamera.album.VideoPreviewViewNew;

public class VideoSurfaceCallback implements SurfaceHolder.Callback {

    public final VideoPreviewViewNew previewView;

    public VideoSurfaceCallback(VideoPreviewViewNew previewView) {
        this.previewView = previewView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoPreviewView", "surfaceCreated: ");
        VideoPreviewViewNew.prepareSelf(previewView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoPreviewView", "surfaceChanged: ");
        // surfaceChanged follows surfaceCreated at least once, so prepareSelf runs at least twice
        // when the surface first appears.
        VideoPreviewViewNew.prepareSelf(previewView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoPreviewView", "surfaceDestroyed: ");
        // The player is released here because the surface it drew into must not be used after this
        // callback returns.
        previewView.pausePlayback();
        previewView.releasePlayer();
    }

}
