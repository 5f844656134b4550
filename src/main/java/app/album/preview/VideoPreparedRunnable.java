/*
 * Marks the video preview as playable, reports true to its resultCallback, and logs that the
 * player is prepared.
 */
package app.album.preview;

import android.util.Log;

import com.prilaren.procamera.album.VideoPreviewViewNew;

public class VideoPreparedRunnable implements Runnable {

    public final VideoPreviewViewNew previewView;

    public VideoPreparedRunnable(VideoPreviewViewNew previewView) {
        this.previewView = previewView;
    }

    @Override
    public void run() {
        // canPlay is set before the callback so any code the callback triggers already sees the
        // video as playable.
        previewView.canPlay = true;
        previewView.resultCallback.accept(true);
        Log.d("VideoPreviewView", "prepared: ");
    }

}
