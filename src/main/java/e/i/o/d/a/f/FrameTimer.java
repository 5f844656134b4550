/*
 * Owns a GL texture, the SurfaceTexture and Surface built on it, and an ExtractorVideoDecoder that
 * renders into that Surface. seekTo asks the decoder for a time, then blocks up to 200 ms until
 * the frame-available callback signals on frameLock. It then latches the newest frame into the
 * texture with updateTexImage. The callback runs on its own HandlerThread, so it can fire while
 * the calling thread is blocked. release tears these down from decoder to texture and quits that
 * thread.
 */
package e.i.o.d.a.f;

import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import app.gl.GlUtil;
import app.media.metadata.MediaMetadata;
import app.video.decode.impl.ExtractorVideoDecoder;

/**
 * Decodes a video into an external OES texture and keeps it at the frame for a requested time.
 * Create, seek and release on the thread whose GL context owns the texture.
 */
public class FrameTimer {
    private static final long FRAME_WAIT_MS = 200;

    public final MediaMetadata metadata;
    public final int frameArea;
    /**
     * Set to 0 on release; OffscreenRenderer treats 0 as nothing to draw.
     */
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public ExtractorVideoDecoder decoder;
    public boolean prepared;
    /**
     * Starts at -1 so that the first seek, even to 0, decodes.
     */
    public long lastSeekUs = -1;
    private HandlerThread callbackThread;
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    public FrameTimer(MediaMetadata metadata, int frameArea) {
        this.metadata = metadata;
        this.frameArea = frameArea;
        textureId = GlUtil.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        callbackThread = new HandlerThread("FrameTimer");
        callbackThread.start();
        // Runs on callbackThread; sets the flag under frameLock and wakes a waiting seekTo.
        surfaceTexture.setOnFrameAvailableListener(st -> {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        }, new Handler(callbackThread.getLooper()));
        surface = new Surface(surfaceTexture);
        decoder = new ExtractorVideoDecoder();
        decoder.setSource(metadata == null ? null : metadata.filePath);
        decoder.setSurface(surface);
        try {
            // A failed prepare leaves prepared false, and seekTo then does nothing.
            prepared = decoder.prepare();
        } catch (RuntimeException e) {
            Log.e("FrameTimer", "prepare: ", e);
            prepared = false;
        }
    }

    /**
     * Asks the decoder for the frame at timeUs (exactly, or the next decodable one) and latches
     * it into the texture once it arrives, waiting a short while at most.
     */
    public void seekTo(long timeUs, boolean exact) {
        if (!prepared || surfaceTexture == null) {
            return;
        }
        // Asking again for the last time skips decoding and only latches again.
        if (timeUs != lastSeekUs) {
            synchronized (frameLock) {
                // Cleared before the seek so that a signal left over from an earlier frame does
                // not end the wait early.
                frameAvailable = false;
            }
            decoder.seek(timeUs, exact);
            lastSeekUs = timeUs;
            synchronized (frameLock) {
                long end = System.currentTimeMillis() + FRAME_WAIT_MS;
                long left;
                // Each wait covers only what is left of the 200 ms, so spurious wake-ups do not
                // extend it. On timeout the code still latches whatever frame is newest.
                while (!frameAvailable && (left = end - System.currentTimeMillis()) > 0) {
                    try {
                        frameLock.wait(left);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the caller and stops waiting.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        try {
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            Log.e("FrameTimer", "updateTexImage: ", e);
        }
    }

    public void release() {
        // The decoder stops before its Surface is released, and the Surface goes before the
        // SurfaceTexture it wraps.
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        prepared = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != 0) {
            GlUtil.deleteTexture(textureId);
            textureId = 0;
        }
        if (callbackThread != null) {
            callbackThread.quitSafely();
            callbackThread = null;
        }
    }
}
