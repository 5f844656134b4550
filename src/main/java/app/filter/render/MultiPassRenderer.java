/*
 * Runs a chain of offscreen passes that keeps a cached texture across frames and feeds each
 * frame's result back into it. The input goes through a color pass. The cache is seeded from that
 * result once. A mix, cover-light, mix sequence then updates the cache, and the color result and
 * the cache are blended into the output. BlendParams supplies the three weights, and enabled,
 * disableAfter and cacheCreated decide which passes run.
 */
package app.filter.render;

import filter.chain.FilterChain;
import app.gl.filter.ColorRenderPass;
import app.filter.blend2.BlendFilter;
import app.filter.shader.light.ClearForegroundProgram;
import app.filter.shader.light.CoverLightProgram;
import app.filter.shader.light.LightPaintingProgram;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

/**
 * 三元混合渲染阶段
 */
public class MultiPassRenderer extends FilterChain {
    public final BlendParams params = new BlendParams();

    public BlendFilter blendPass;
    public ClearForegroundProgram clearForegroundPass;
    public CoverLightProgram coverLightPass;
    public LightPaintingProgram mixPass;
    public ColorRenderPass colorPass;

    /**
     * Persists between calls: the second mix pass writes it each frame and the next frame reads
     * it, and only releaseAll recycles it.
     */
    public GlTexture cachedTexture;
    public boolean cacheCreated = false;
    public boolean enabled = false;
    public boolean disableAfter = false;
    public boolean stagesBuilt = false;

    public MultiPassRenderer(OffscreenRenderer renderer) {
        super(renderer);
    }

    @Override
    public GlTexture process(GlTexture input, int width, int height) {
        // When enabled is false the input comes back unchanged, still holding this retain.
        input.retain();
        if (enabled) {
            if (cachedTexture == null) {
                cachedTexture = context.obtainTexture(width, height);
                cacheCreated = true;
            }

            GlTexture texture1 = context.obtainTexture(width, height);
            context.attachTexture(texture1);
            // The argument is thirdWeight shifted down by 0.5: the default 0.5 gives 0, and 1.0
            // gives 0.5.
            colorPass.render(input.textureId, -0.5f + params.thirdWeight * 1.0f);
            context.unbind();
            // input is no longer needed once the color pass has read it
            input.release();

            // The cache is seeded from the color result only on the frame that allocated it, so
            // later frames keep building on the previous contents.
            if (cacheCreated) {
                context.attachTexture(cachedTexture);
                clearForegroundPass.draw(texture1.textureId);
                context.unbind();
            }

            GlTexture texture2 = context.obtainTexture(width, height);
            context.attachTexture(texture2);
            mixPass.draw(texture1.textureId, width, height, params.firstWeight, true);
            context.unbind();

            GlTexture texture3 = context.obtainTexture(width, height);
            context.attachTexture(texture3);
            coverLightPass.draw(texture2.textureId, cachedTexture.textureId);
            context.unbind();
            texture2.release();

            // Writes back into the cache that the cover-light pass just read; this carries state
            // to the next frame.
            context.attachTexture(cachedTexture);
            mixPass.draw(texture3.textureId, width, height, params.secondWeight, false);
            context.unbind();
            texture3.release();

            GlTexture output = context.obtainTexture(width, height);
            context.attachTexture(output);
            // texture1 must stay alive until here because the final blend reads the color result
            // together with the updated cache.
            blendPass.render(texture1.textureId, cachedTexture.textureId, 1.0f);
            context.unbind();
            texture1.release();

            // With disableAfter set, the effect runs for this one frame and then switches itself
            // off.
            if (disableAfter) {
                enabled = false;
            }

            if (cacheCreated) {
                cacheCreated = false;
            }

            return output;
        }

        return input;
    }

    @Override
    public void releaseAll() {
        // Dropping the cache means the next enabled frame allocates and seeds a new one.
        super.releaseAll();
        if (cachedTexture != null) {
            context.recycleTexture(cachedTexture);
            cachedTexture = null;
        }
        stagesBuilt = false;
    }
}
