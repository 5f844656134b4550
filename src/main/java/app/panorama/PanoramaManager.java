package app.panorama;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.util.Consumer;

import app.cache.PanoramaSession;

/**
 * Panorama state shared with the preview renderer: the capture session sized to the preview
 * surface, the render mode and the readback of the mosaic preview.
 */
public class PanoramaManager {

    /**
     * 0 draws the mosaic preview only; any other value also warps the frames and feeds them to
     * the session's mosaic.
     */
    public static int renderMode = 0;

    public static class Holder {
        public static final PanoramaManager INSTANCE = new PanoramaManager();
    }

    public static PanoramaManager getInstance() {
        return Holder.INSTANCE;
    }

    public PanoramaSession session;
    /**
     * Receives the mosaic preview at getPreviewWidth x getPreviewHeight on the render thread;
     * readback runs only while it is set.
     */
    public Consumer<Bitmap> frameListener;
    public int previewWidth;
    public int previewHeight;

    /**
     * A new surface size starts a new session of that size; the old one frees its mosaic.
     * The readback preview is a quarter of the surface.
     */
    public synchronized void setSurfaceSize(Context context, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (session != null) {
            if (session.width == width && session.height == height) {
                return;
            }
            session.releaseMosaic();
        }
        float scale = (float) Math.max(width, height) / Math.min(width, height);
        session = new PanoramaSession(width, height, scale);
        previewWidth = Math.max(1, width / 4);
        previewHeight = Math.max(1, height / 4);
    }

    public boolean readBackParamsEnabled() {
        return frameListener != null && previewWidth > 0 && previewHeight > 0;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void sendPanoramaFrame(Bitmap bitmap) {
        Consumer<Bitmap> listener = frameListener;
        if (listener != null) {
            listener.accept(bitmap);
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
