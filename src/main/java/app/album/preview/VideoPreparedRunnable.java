package app.album.preview;

import android.util.Log;

import com.prilaren.procamera.album.VideoPreviewViewNew;
import com.prilaren.procamera.album.VideoPreviewViewNew.PreparedListener;

/**
 * Runs once the player is prepared; marks the video playable and reports true.
 */
public class VideoPreparedRunnable implements Runnable {

    public final VideoPreviewViewNew previewView;

    public VideoPreparedRunnable(VideoPreviewViewNew previewView) {
        this.previewView = previewView;
    }

    @Override
    public void run() {
        // listener must be a PreparedListener, or the cast throws.
        PreparedListener listener = (PreparedListener) previewView.listener;
        listener.outer.canPlay = true;
        listener.outer.resultCallback.accept(true);
        Log.d("VideoPreviewView", "prepared: ");
    }

}
