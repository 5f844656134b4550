/*
 * Media pipeline node that runs each frame through a FilterRenderer. The upstream MediaNode
 * drawing is wrapped as a FrameConsumer, colour-processed with adjustArgs, flipped when
 * filterParams is enabled, then drawn to the target surface. initialize must run before drawFrame,
 * since it creates the one-slot framebuffer pool, the renderer and the texture program. When
 * pendingOutput is set, the frame is first rendered offscreen so it can also be read back as a
 * bitmap and delivered once.
 */
package app.edit.filter.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.camera.ValueCallback;
import app.editvideo.callbacks.TrimRange;
import app.gl.render.BaseTexture;
import app.gl.render.BindableSurface;
import app.gl.render.FrameBufferTarget;
import app.gl.texture.GlContextOps;
import app.media.metadata.MediaMetadata;
import app.render.gl.TextureProgram;
import app.render.pipeline.RenderState;
import app.util2.AppUtils;
import e.i.o.e.MediaNode;
import e.i.o.e.RenderContext;
import app.gl.EglCore;
import e.i.o.g.pool.FramebufferPool;

public class FilterNode extends MediaNode {

    /* =========================
       Configuration
       ========================= */
    public RenderState adjustArgs;
    public TrimRange filterParams;

    /**
     * Added to every presentation time in offsetTime. For example, 500000 turns a request for
     * 1000000 us into 1500000 us.
     */
    public long timeOffset = 0L;

    /* =========================
       Async Output Handling
       ========================= */
    /** If non-null, next rendered frame content is delivered via this callback */
    public ValueCallback<Bitmap> pendingOutput;

    /* =========================
       GPU Resources
       ========================= */
    public FilterRenderer renderer;
    public FramebufferPool framePool;
    public TextureProgram program;

    public FilterNode(MediaMetadata metadata,
                      RenderState adjustArgs,
                      TrimRange filterParams) {
        super(metadata);
        this.adjustArgs = adjustArgs;
        this.filterParams = filterParams;
    }

    @Override
    public void initialize(EglCore eglCore,
                           RenderContext renderContext,
                           int videoWidth,
                           int videoHeight) {
        super.initialize(eglCore, renderContext, videoWidth, videoHeight);
        // Each resource is created only when null, so calling initialize again keeps the existing
        // ones. The renderer shares this same pool.
        if (framePool == null) {
            framePool = new FramebufferPool();
            framePool.init(1);
        }
        if (renderer == null && framePool != null) {
            renderer = new FilterRenderer(framePool);
        }
        if (program == null) {
            program = new TextureProgram();
        }
    }

    @Override
    public long offsetTime(long presentUs) {
        return presentUs + timeOffset;
    }

    @Override
    public void drawFrame(BindableSurface surface, long presentUs) {
        // The consumer calls the base-class drawFrame with the same presentUs. The source frame is
        // therefore drawn into whichever surface the renderer passes in.
        FilterRenderer.FrameConsumer consumer = new FilterRenderer.FrameConsumer() {
            @Override
            public void accept(BindableSurface frame) {
                FilterNode.super.drawFrame(frame, presentUs);
            }
        };

        // The flip is recomputed every frame, so toggling filterParams.enabled takes effect on the
        // next draw.
        renderer.enabled = filterParams != null && filterParams.enabled;

        // ---------- Normal render to surface ----------
        if (pendingOutput != null) {
            // The capture buffer matches the surface size, so the delivered bitmap has the
            // output's dimensions.
            FrameBufferTarget fb =
                    framePool.obtain(1,
                            surface.getWidth(),
                            surface.getHeight(),
                            "fb");

            if (fb != null) {
                // Render filtered result into intermediate frame buffer
                renderer.render(consumer, adjustArgs, fb);

                // Draw intermediate result to output surface
                surface.bind();
                // The offscreen result is copied to the surface with the texture program, so the
                // visible frame matches the captured one.
                program.drawTexture(((BaseTexture) fb.getColorAttachment()).getTexId());
                surface.unbind();

                // Deliver CPU bitmap if requested
                Bitmap src = fb.getBitmap();
                // If the flipped bitmap is not valid, pendingOutput stays set and a later frame
                // tries again. The pooled buffer is recycled either way.
                Bitmap bmp = AppUtils.flipBitmap(src, true);
                if(AppUtils.isBitmapValid(bmp)) {
                    pendingOutput.accept(bmp);
                    pendingOutput = null;
                }
                framePool.recycle(fb);
                // One-shot request completed
            } else {
                // When the pool yields no buffer, the frame goes straight to the surface and the
                // capture request waits for a later frame.
                renderer.render(consumer, adjustArgs, surface);
            }
        }else{
            renderer.render(consumer, adjustArgs, surface);
        }
    }

    // ============================================================
    // Release GPU resources
    // ============================================================
    @Override
    public void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (program != null) {
            // The program id is deleted directly and zeroed before the reference is dropped.
            int programId = program.program;
            if (programId != 0) {
                GLES20.glDeleteProgram(programId);
                program.program = 0;
            }
            program = null;
        }

        if (framePool != null) {
            framePool.release();
            framePool = null;
        }

        // The shared GL context helper is released after this node's own objects and before the
        // base node.
        GlContextOps.releaseInstance();
        super.release();
    }


}
