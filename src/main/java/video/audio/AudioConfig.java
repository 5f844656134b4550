package video.audio;

import android.media.AudioFormat;

/**
 * PCM format of the audio handed to an AudioTrack.
 */
public class AudioConfig {
    public int sampleRate;
    public int channelMask;
    public int encoding;
    // Bytes per sample frame (all channels).
    public int frameSize;

    public AudioConfig(int sampleRate, int channelMask, int encoding) {
        this.sampleRate = sampleRate;
        this.channelMask = channelMask;
        this.encoding = encoding;
        int channels = Integer.bitCount(channelMask);
        int bytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        this.frameSize = Math.max(1, channels) * bytes;
    }
}
