/*
 * Draws the loaded photo into a target surface each time process() runs, reading every parameter
 * from the shared RenderState. init() must run first to create the renderer, colour pipeline, crop
 * passes and framebuffer pool, and release() frees them. process() picks an input texture, then
 * takes one of three paths: reuse a cached texture while a mask is requested, render a crop
 * preview, or apply adjustments and the filter before cropping. TextureRenderer fits and zooms the
 * result into the view, and temporary buffers go back to the pool.
 */
package app.render.pipeline;

import app.edit2.EditSession;
import app.gl.render.BaseTexture;
import app.gl.render.BindableSurface;
import app.gl.render.FrameBufferTarget;
import app.gl.render.Texture2D;
import app.gl.texture.GlTexture;
import e.i.o.g.pool.FramebufferPool;

import video.preview.PreviewController;

/**
 * A pipeline to process photo rendering.
 */
public class FilterPipeline2 {

    public TextureRenderer renderer;
    public FilterPipeline pipeline;
    public CropPass cropPass;
    public RenderPass cropPreviewPass;
    /**
     * Supplies framebuffers for the crop preview and the cropped result, each obtained and
     * recycled within one process() call.
     */
    public FramebufferPool texturePool;

    /**
     * Copy of a drawn frame, kept while state.maskRequested is set so later frames skip
     * reprocessing. It is destroyed once the request ends, or on release().
     */
    public Texture2D cachedTexture;
    public boolean initialized;
    public RenderState state;
    public PreviewController.RenderEngine.RenderEngineListener listener;

    public void init() {
        renderer = new TextureRenderer();
        pipeline = new FilterPipeline();
        cropPass = new CropPass();
        cropPreviewPass = new RenderPass();
        texturePool = new FramebufferPool();
        texturePool.init(1);

        initialized = true;
    }

    public void setListener(PreviewController.RenderEngine.RenderEngineListener listener) {
        this.listener = listener;
    }

    public void release() {
        renderer.shader.release();
        pipeline.release();
        cropPass.release();
        cropPreviewPass.release();
        texturePool.release();
        if (cachedTexture != null) {
            cachedTexture.destroy();
            cachedTexture = null;
        }
        initialized = false;
    }

    public void process(BindableSurface target, int viewLeft, int viewTop, int viewRight, int viewBottom) {
        // With no state there is nothing to configure the passes from, so the call draws nothing.
        // The caller must assign state.
        if (state == null) {
            return;
        }
        final EditSession editSession = EditSession.INSTANCE;

        final Texture2D origTexture;
        // When useCachedInput is set the image processor's originalTexture is used; otherwise its
        // scaledTexture is used.
        if (state.useCachedInput) {
            origTexture = (Texture2D) editSession.imageProcessor.originalTexture;
        } else {
            origTexture = (Texture2D) editSession.imageProcessor.scaledTexture;
        }
        // Nothing to draw until the picture has been loaded into textures.
        if (origTexture == null) {
            return;
        }

        // The input size, not the view size, sets the crop dimensions. For example, a 4000x3000
        // texture gives both crop passes 4000 and 3000.
        int rw = origTexture.getWidth();
        int rh = origTexture.getHeight();

        renderer.transform = state.zoomState;
        pipeline.colorPipeline.renderArgs = state.adjustArgs;
        pipeline.filter = state.filterParams;
        cropPass.cropWidth = rw;
        cropPass.cropHeight = rh;
        cropPass.cropConfig = state.cropConfig;
        cropPreviewPass.widthRatio = rw;
        cropPreviewPass.heightRatio = rh;
        cropPreviewPass.transform.copyFrom(state.cropConfig);

        Texture2D texture = null;
        FrameBufferTarget renderBuffer = null;
        FrameBufferTarget cropBuffer = null;
        // stays set only while the processed result still has to be released
        GlTexture result = null;
        try {
            // A cached texture takes priority over a crop request, so while a mask is requested
            // the same cached image is drawn.
            if (state.maskRequested && cachedTexture != null) {
                texture = cachedTexture;
            } else if (state.cropRequested) {
                // The crop preview buffer matches the view size: a view from (0,0) to (1080,1920)
                // obtains a 1080x1920 buffer.
                renderBuffer = texturePool.obtain(1, (viewRight - viewLeft), (viewBottom - viewTop), "crop");
                cropPreviewPass.renderCrop(renderBuffer, origTexture, texturePool);
                // Wraps the buffer's colour attachment by id, so the buffer is recycled only after
                // the draw.
                texture = Texture2D.create(((BaseTexture) renderBuffer.getColorAttachment()).getTexId(),
                        renderBuffer.getWidth(), renderBuffer.getHeight());
            } else {
                // With processed set, the input is shown as is and no colour or crop pass runs.
                if (!state.processed) {
                    pipeline.colorPipeline.renderArgs = state.adjustArgs;
                    result = pipeline.render(origTexture);
                    final Texture2D source = Texture2D.create(result.textureId, result.width, result.height);
                    cropBuffer = cropPass.crop(source, texturePool);
                    texture = Texture2D.create(((BaseTexture) cropBuffer.getColorAttachment()).getTexId(),
                            cropBuffer.getWidth(), cropBuffer.getHeight());
                    // The adjusted texture is released once it has been cropped, and result is
                    // nulled so the finally block does not release it a second time.
                    result.release();
                    result = null;
                } else {
                    texture = origTexture;
                }
            }

            // The cache is filled from the first frame drawn after a mask request and dropped on
            // the first frame after the request ends.
            if (state.maskRequested && cachedTexture == null) {
                cachedTexture = (Texture2D) texture.copy(false);
            } else if (!state.maskRequested && cachedTexture != null) {
                cachedTexture.destroy();
                cachedTexture = null;
            }

            renderer.render(target, texture, viewLeft, viewTop, viewRight, viewBottom);

            // A pooled buffer goes back to the pool. A texture made in this call is destroyed, but
            // never the input texture, the cache or the crop buffer's colour texture, which the
            // finally block hands back to the pool.
            if (renderBuffer != null) {
                texturePool.recycle(renderBuffer);
            } else {
                if (texture != origTexture && texture != cachedTexture && cropBuffer == null) {
                    texture.destroy();
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed frame does not stop later calls. The
            // finally block still returns the crop buffer to the pool.
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.release();
            }
            if (cropBuffer != null) {
                texturePool.recycle(cropBuffer);
            }
        }
    }
}
