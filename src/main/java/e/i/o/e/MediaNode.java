/*
 * Wraps one media file as a drawable source. initialize builds a FrameTimer and an
 * OffscreenRenderer for it once. drawFrame seeks the timer to the requested time and draws that
 * frame over the whole target. release frees both through the renderer.
 */
package e.i.o.e;

import app.gl.EglCore;
import app.gl.render.BindableSurface;
import app.media.metadata.MediaMetadata;
import e.i.o.d.a.OffscreenRenderer;
import e.i.o.d.a.f.FrameTimer;
import e.i.o.f.RenderConfig;

/**
 * Source node of an export graph: draws its video's frame for a presentation time.
 */
public class MediaNode {
    public final MediaMetadata metadata;
    public EglCore eglCore;
    public RenderContext renderContext;
    public int width;
    public int height;
    public FrameTimer timer;
    public OffscreenRenderer frameRenderer;

    public MediaNode(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Runs on the GL thread with eglCore's context current.
     */
    public void initialize(EglCore eglCore, RenderContext renderContext, int width, int height) {
        this.eglCore = eglCore;
        this.renderContext = renderContext;
        this.width = width;
        this.height = height;
        // Only the first call creates the decoder and renderer; later calls just update the stored
        // size.
        if (frameRenderer == null) {
            timer = new FrameTimer(metadata, width * height);
            frameRenderer = new OffscreenRenderer(new RenderConfig(), null, timer);
        }
        frameRenderer.setSize(width, height);
    }

    /**
     * Maps an output time to this node's media time.
     */
    public long offsetTime(long presentUs) {
        // Returns the time unchanged, so media time equals output time.
        return presentUs;
    }

    public void drawFrame(BindableSurface surface, long presentUs) {
        if (frameRenderer == null) {
            return;
        }
        // Asks for an exact seek rather than the next decodable frame.
        timer.seekTo(offsetTime(presentUs), true);
        frameRenderer.transform.setOrigin(0f, 0f);
        // Fills the whole target; with no surface, the node's own size is used.
        if (surface != null) {
            frameRenderer.transform.setSize(surface.getWidth(), surface.getHeight());
        } else {
            frameRenderer.transform.setSize(width, height);
        }
        frameRenderer.draw(surface, frameRenderer.transform);
    }

    public void release() {
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
            // The renderer's release has already released the timer, so only the reference is
            // dropped here.
            timer = null;
        }
    }
}
