/*
 * Contract for a decoder that, given a source and an output surface, prepares, takes seek
 * requests, reports positions and time ranges, and is released.
 */
package app.video.decode;

import android.view.Surface;

import video.player.listener.TimeRangeListener;

public interface VideoDecoder {
    void setSurface(Surface surface);

    boolean prepare();

    void start2();

    void seek(long timeUs, boolean accurate);

    void setListener(TimeRangeListener listener);

    void setSource(String source);

    long getCurrentPosition();

    void release();
}
