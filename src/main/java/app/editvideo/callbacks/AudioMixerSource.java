/*
 * Supplies preview audio from one media file: init builds a mixer holding that single track and
 * returns the mixer's fixed audio config, seekAudio and readAudio pass straight to it, and release
 * destroys it. isReady is true only between init and release, and seekAudio and readAudio need
 * init to have run first.
 */
package app.editvideo.callbacks;

import com.prilaren.vavcomposition.audio.AudioMixer;

import app.media.metadata.MediaMetadata;
import video.audio.AudioConfig;
import video.preview.PreviewController;

public class AudioMixerSource implements PreviewController.AudioSource {
    public AudioMixer mixer;
    public final MediaMetadata source;

    public AudioMixerSource(MediaMetadata source) {
        this.source = source;
    }

    @Override
    public boolean isReady() {
        return mixer != null;
    }

    @Override
    public AudioConfig init() {
        mixer = new AudioMixer();
        mixer.addAudio(0, source.filePath, 0, 0, source.durationS, 1, 1, null, null, true);
        return AudioMixer.AUDIO_CONFIG;
    }

    @Override
    public void release() {
        if (mixer != null) {
            mixer.destroy();
            mixer = null;
        }
    }

    @Override
    public void seekAudio(long timeUs) {
        mixer.seekTo(timeUs);
    }

    @Override
    public void readAudio(AudioConfig config, byte[][] bytes, long timeUs) {
        // Only the first slot of bytes is filled, with the mixer's frame for timeUs.
        bytes[0] = mixer.readFrame(timeUs);
    }
}
