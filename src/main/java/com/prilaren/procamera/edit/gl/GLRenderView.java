/*
 * A transparent TextureView that shows output from a FilterPipeline2. A new render source is set
 * on the pipeline, and the renderer is resumed when one is attached. Surface texture events go to
 * a RenderViewSurfaceListener that holds this view. The viewport is copied both when it is stored
 * and when it is returned.
 */
package com.prilaren.procamera.edit.gl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import app.render.pipeline.FilterPipeline2;
import app.render.pipeline.RenderState;
import app.render.pipeline.RenderViewSurfaceListener;
import video.preview.PreviewController;

public class GLRenderView extends TextureView {

    public final FilterPipeline2 filterPipeline;
    public Rect renderViewport = null;

    public Surface surface;
    public boolean surfaceAvailable;
    public PreviewController renderer;

    public Runnable firstRenderCallback;
    public Runnable previewInitialCallback;

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Non-opaque, so that transparent pixels in the rendered output let the views beneath show
        // through.
        setOpaque(false);
        filterPipeline = new FilterPipeline2();

        setSurfaceTextureListener(new RenderViewSurfaceListener(this));
    }

    public void setRenderSource(RenderState source) {
        PreviewController renderer = this.renderer;
        // With no renderer attached, the source is kept for the renderer that the surface brings.
        filterPipeline.state = source;
        if (renderer == null) {
            return;
        }
        // The renderer is resumed only after the pipeline state is replaced, so it runs with the
        // new source already set.
        renderer.resume();
    }

    public Rect getRenderViewport() {
        // A copy is returned so that callers cannot change the stored viewport.
        return renderViewport == null
            ? null
            : new Rect(renderViewport);
    }

    public void setFirstRenderCallback(Runnable firstRenderCallback) {
        this.firstRenderCallback = firstRenderCallback;
    }

    public void setPreviewInitialCallback(Runnable previewInitialCallback) {
        this.previewInitialCallback = previewInitialCallback;
    }

    public void setRenderViewport(Rect viewport) {
        // A viewport set before a renderer is attached is dropped, not kept for later.
        if (renderer == null) {
            return;
        }
        this.renderViewport = viewport == null
            ? null
            : new Rect(viewport);
    }

}
