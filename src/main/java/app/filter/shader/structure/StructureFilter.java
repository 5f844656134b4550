/*
 * Applies a two-pass structure effect. process renders the diff pass from the input into one
 * pooled texture. The base pass then combines the input with that diff texture at the current
 * intensity into a second texture, which process returns. setParams sets that intensity from its
 * first value.
 */
package app.filter.shader.structure;

import android.opengl.GLES20;

import app.gl.filter.FilterProcessor;
import app.filter.effect.BaseFilter;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

/**
 * 结构滤镜
 * Diff, Base两个Pass组成单独的处理流程
 */

public class StructureFilter extends BaseFilter implements FilterProcessor {

    public final StructureBaseProgram basePass;
    public final StructureDiffProgram diffPass;

    public float intensity = 1f;

    public StructureFilter() {
        super(false);
        basePass = new StructureBaseProgram();
        diffPass = new StructureDiffProgram();
    }

    @Override
    public GlTexture process(GlTexture texture) {
        OffscreenRenderer ctx = GlContextOps.getInstance();

        int width = texture.width;
        int height = texture.height;
        // Intensity is read once, so both passes use the same value even if setParams runs in
        // between.
        float cacheIntensity = intensity;

        // One retain here against the two releases below leaves the input with one reference fewer
        // once process returns.
        texture.retain();

        GlTexture diffTexture = ctx.obtainTexture(width, height);
        // Diff Pass
        {
            ctx.attachTexture(diffTexture);
            float w = width;
            float h = height;
            GLES20.glUseProgram(diffPass.programId);
            diffPass.setTexture("inputImageTexture", texture.textureId, 0);
            diffPass.setUniform("u_Size", "2f", new float[]{w, h});
            // step grows with the larger side, never below 1
            diffPass.setUniform("bstep", "1f", Math.max(Math.max(w, h) / 500.0F, 1.0F));
            diffPass.draw();
            ctx.unbind();
            texture.release();
        }

        GlTexture baseTexture = ctx.obtainTexture(width, height);
        // Base Pass
        {
            ctx.attachTexture(baseTexture);
            GLES20.glUseProgram(basePass.programId);
            basePass.setTexture("inputImageTexture", texture.textureId, 0);
            basePass.setTexture("inputImageTexture2", diffTexture.textureId, 1);
            basePass.setUniform("intensity", "1f", cacheIntensity);
            basePass.draw();
            ctx.unbind();
            // The diff texture is released once the base pass has sampled it.
            diffTexture.release();
            texture.release();
        }

        return baseTexture;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setParams(float[] params) {
        // Only the first value is read; an empty array throws.
        this.intensity = params[0];
    }

    @Override
    public void release() {
        // Releases the base filter, then both shader passes, which this class owns.
        super.release();
        basePass.release();
        diffPass.release();
    }
}
