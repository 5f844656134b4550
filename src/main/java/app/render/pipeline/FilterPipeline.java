/*
 * Runs one frame of image filtering on textures borrowed from the shared offscreen renderer. The
 * input is copied into a pooled texture, at most one preset filter chosen by its concrete type is
 * applied, and then the color adjustments run. The outcome is copied into a fresh pooled texture,
 * which is returned. The active-texture list is cleared at the start of each render and the pool
 * is trimmed at the end, so textures not taken during a frame are dropped gradually. release frees
 * the GL program and every stage, and clears the selected filter.
 */
package app.render.pipeline;

import android.opengl.GLES20;

import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.CompositeFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filter.LutFilter;
import com.prilaren.procamera.bean.filter.OverlayFilter;

import render.adjust.AdjustRenderer;
import app.render.gl.TextureProgram;
import app.adjust.FilterParams;
import app.filter.skin.CcdFilterStage;
import app.filter.skin.CompositeFilterStage;
import app.filter.skin.LutStage;
import app.filter.skin.OverlayStage;
import app.gl.render.BaseTexture;
import app.gl.render.ColorAttachment;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

public class FilterPipeline {
    public final AdjustRenderer colorPipeline = new AdjustRenderer();
    public final TextureProgram programCache = new TextureProgram();

    public final LutStage lutRenderer = new LutStage();
    public final OverlayStage overlayRenderer = new OverlayStage();
    public final CompositeFilterStage compositeRenderer = new CompositeFilterStage();
    public final CcdFilterStage ccdRenderer = new CcdFilterStage();

    public FilterParams filter;

    /**
     * GLES calls act on the context current on the calling thread, so release must run where these
     * objects were created.
     */
    public void release() {
        final TextureProgram program = programCache;
        final int programId = program.program;
        // Program 0 means none was created or it was already deleted; resetting it to 0 keeps a
        // second release from deleting again.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            program.program = 0;
        }

        final AdjustRenderer adjust = colorPipeline;
        // Each adjustment filter may never have been created, hence the null checks.
        if (adjust.structureFilter != null) {
            adjust.structureFilter.release();
        }
        if (adjust.vibranceFilter != null) {
            adjust.vibranceFilter.release();
        }
        if (adjust.shadowHighlightFilter != null) {
            adjust.shadowHighlightFilter.release();
        }
        if (adjust.unsharpMaskFilter != null) {
            adjust.unsharpMaskFilter.release();
        }
        colorPipeline.release2();

        lutRenderer.release();
        overlayRenderer.release();
        ccdRenderer.release();

        compositeRenderer.clear();

        filter = null;
    }

    /**
     * The returned texture is a separate pooled texture at the input's size, distinct from the
     * intermediates.
     */
    public GlTexture render(ColorAttachment input) {
        final OffscreenRenderer offscreen = GlContextOps.getInstance();
        offscreen.activeTextureIds.clear();

        // Copying the input first lets the filter stages work on a GlTexture rather than on the
        // caller's attachment.
        GlTexture texture = GlContextOps.getInstance().obtainTexture(input.getWidth(), input.getHeight());
        offscreen.attachTexture(texture);
        programCache.drawTexture(((BaseTexture) input).getTexId());
        offscreen.unbind();

        // With no filter set, or a filter of an unlisted type, the copy goes straight to the
        // adjustments. Types are tested in a fixed order, so a filter matching several classes
        // takes the first branch.
        if (filter != null) {
            final Filter f = filter.filter;
            final float intensity = filter.intensity;
            if (f instanceof CompositeFilter) {
                compositeRenderer.setFilter((CompositeFilter) f, intensity);
                texture = compositeRenderer.process(texture);
            } else if (f instanceof CCDFilter) {
                ccdRenderer.setFilter((CCDFilter) f, intensity);
                texture = ccdRenderer.process(texture);
            } else if (f instanceof OverlayFilter) {
                overlayRenderer.setOverlay((OverlayFilter) f, intensity);
                texture = overlayRenderer.process(texture);
            } else if (f instanceof LutFilter) {
                lutRenderer.setLut((LutFilter) f, intensity);
                texture = lutRenderer.process(texture);
            }
        }

        final GlTexture filtered = colorPipeline.applyAdjustments(texture);
        final GlTexture buffer = GlContextOps.getInstance().obtainTexture(input.getWidth(), input.getHeight());
        offscreen.attachTexture(buffer);
        programCache.drawTexture(filtered.textureId);
        offscreen.unbind();

        filtered.release();
        // shrink the cached textures by at most a tenth of the pool per frame
        if (offscreen.activeTextureIds.size() < offscreen.texturePool.size()) {
            // Math.min mixes int and float here and the result is truncated. A pool of 50 with 10
            // active trims min(40, 5.0) = 5, while a pool of 8 trims at most 0.8, which becomes 0.
            final int trimCount = (int) Math.min(offscreen.texturePool.size() - offscreen.activeTextureIds.size(), offscreen.texturePool.size() * 0.1F);
            offscreen.texturePool.trim(trimCount);
        }
        return buffer;
    }
}
