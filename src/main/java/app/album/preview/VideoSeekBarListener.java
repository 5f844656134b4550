/*
 * Links the seek bar to the video player. While the user drags, playback pauses if it was running,
 * each progress change seeks the player and updates playPosition, and on release playback resumes
 * only if it had been playing.
 */
package app.album.preview;

import android.widget.SeekBar;

import com.prilaren.procamera.album.VideoPreviewViewNew;

public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoPreviewViewNew previewView;
    public boolean wasPlaying;

    public VideoSeekBarListener(VideoPreviewViewNew previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This listener sets ready true on touch start and false on touch stop, so here it limits
        // seeking to user drags.
        if (previewView.ready) {
            if (previewView.mediaPlayer != null) {
                previewView.mediaPlayer.seekTo(progress);
            }
            previewView.playPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Captured before pausing so onStopTrackingTouch can restore the earlier playing state.
        wasPlaying = previewView.mediaPlayer != null && previewView.mediaPlayer.isPlaying();
        if (wasPlaying) {
            previewView.pausePlayback();
        }
        previewView.ready = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (wasPlaying) {
            previewView.startPlayback();
        }
        previewView.ready = false;
    }

}
