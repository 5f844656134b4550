/*
 * Preview engine that draws decoded frames of one media item through a FilterRenderer. makeCurrent
 * builds the frame timer, a one-slot framebuffer pool, the offscreen renderer and the filter
 * renderer, and isReady stays true from then until releaseCore. renderFrame seeks to the requested
 * time and renders the filtered frame to the output. When pendingOutput is set, it also redraws
 * the frame into a pooled buffer to hand back one bitmap.
 */
package app.edit.filter.render;

import android.graphics.Bitmap;

import app.camera.ValueCallback;
import app.editvideo.callbacks.TrimRange;
import app.gl.render.BindableSurface;
import app.gl.render.DefFrameBuffer;
import app.gl.render.FrameBufferTarget;
import app.gl.texture.GlContextOps;
import app.media.metadata.MediaMetadata;
import app.render.pipeline.RenderState;
import app.util2.AppUtils;
import e.i.o.d.a.OffscreenRenderer;
import e.i.o.d.a.f.FrameTimer;
import e.i.o.f.RenderConfig;
import app.gl.EglCore;
import e.i.o.g.pool.FramebufferPool;
import video.preview.ListenerBinder;
import video.preview.PreviewController;

public class PreviewRenderer implements PreviewController.RenderEngine {

    public RenderState adjustArgs;
    public TrimRange filterParams;

    public final MediaMetadata metadata;
    public OffscreenRenderer renderer;

    public ValueCallback<Bitmap> pendingOutput;
    public FrameTimer frameTimer;
    public FramebufferPool framePool;
    public FilterRenderer filterRenderer;

    public PreviewRenderer(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public void makeCurrent(EglCore eglCore) {
        // Pixel count passed to FrameTimer; for example, 1920x1080 gives 2073600.
        int frameArea = metadata.getWidth() * metadata.getHeight();
        frameTimer = new FrameTimer(metadata, frameArea);
        framePool = new FramebufferPool();
        framePool.init(1);

        renderer = new OffscreenRenderer(new RenderConfig(), framePool, frameTimer);
        renderer.setSize(metadata.getWidth(), metadata.getHeight());

        // Created only when absent. releaseCore nulls it, so a later makeCurrent builds it again
        // on the new pool.
        if (filterRenderer == null) {
            filterRenderer = new FilterRenderer(framePool);
        }
    }

    @Override
    public boolean isReady() {
        return renderer != null;
    }

    @Override
    public void renderFrame(EglCore eglCore, BindableSurface out, long timeUs, boolean forPreview) {
        // 1. Sync decoder to target time
        frameTimer.seekTo(timeUs, false);

        FrameRelay consumer = new FrameRelay(this);

        // ---------- Normal render to surface ----------
        filterRenderer.enabled = filterParams != null && filterParams.enabled;
        filterRenderer.render(consumer, adjustArgs, out);
        if (pendingOutput != null) {
            // The output must be a DefFrameBuffer here, because its width and height size the
            // capture buffer; any other surface makes the cast throw.
            DefFrameBuffer target = (DefFrameBuffer) out;
            FrameBufferTarget fb =
                    framePool.obtain(1,
                            target.width,
                            target.height,
                            "fb");

            if (fb != null) {
                // Draw the current frame into the intermediate buffer
                consumer.renderer.drawFrame(fb);

                // Deliver CPU bitmap if requested
                Bitmap src = fb.getBitmap();
                Bitmap bmp = AppUtils.flipBitmap(src, true);
                // An invalid bitmap leaves pendingOutput set, so the next rendered frame tries
                // again. The buffer is recycled in both cases.
                if(AppUtils.isBitmapValid(bmp)) {
                    pendingOutput.accept(bmp);
                    pendingOutput = null;
                }
                framePool.recycle(fb);
                // One-shot request completed
            }
        }
    }

    @Override
    public void seekRender(long timeUs) {
        // Uses the same timer seek as renderFrame but passes true as the flag, and draws nothing.
        frameTimer.seekTo(timeUs, true);

    }

    @Override
    public void releaseCore(EglCore eglCore) {
        if (renderer != null) {
            renderer.release();
            renderer = null;
            // frameTimer is cleared together with renderer, and isReady turns false.
            frameTimer = null;
        }
        if (filterRenderer != null) {
            filterRenderer.release();
            filterRenderer = null;
        }
        GlContextOps.releaseInstance();
        // The pool is released after filterRenderer, whose release recycles its cached buffer into
        // this pool first.
        framePool.release();
        framePool = null;
    }

    public void drawFrame( BindableSurface surface) {
        // The transform is reset to the origin and sized to the target. A null surface falls back
        // to the size set in makeCurrent.
        renderer.transform.setOrigin(0.0f, 0.0f);

        if (surface != null) {
            renderer.transform.setSize(surface.getWidth(), surface.getHeight());
        } else {
            renderer.transform.setSize(renderer.width, renderer.height);
        }
        renderer.draw(surface, renderer.transform);
    }

    @Override
    public void setListener(RenderEngineListener listener) {
        // Listener wiring is delegated entirely to ListenerBinder.
        ListenerBinder.bind(this, listener);
    }
}
