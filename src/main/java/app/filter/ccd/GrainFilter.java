/*
 * Overlays a grain texture on an input image by rendering it through GrainPass into a new
 * offscreen texture of the same size. Intensity comes from the first element given to setParams
 * and is passed to the pass on each call.
 */
package app.filter.ccd;

import app.gl.filter.FilterProcessor;
import app.filter.effect.BaseFilter;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

public class GrainFilter extends BaseFilter implements FilterProcessor {

    public GrainPass grainPass = new GrainPass();
    public float intensity = 1f;

    public GrainFilter() {
        super(false);
    }

    @Override
    public GlTexture process(GlTexture tex) {
        // Zero or negative intensity, or a pass that has already been released, returns the input
        // unchanged without drawing.
        if (grainPass == null || intensity <= 0f) {
            return tex;
        }
        OffscreenRenderer r = GlContextOps.getInstance();
        int wd = tex.width, ht = tex.height;
        float per = intensity;
        // One retain and the two recycles below give a net single recycle, so the input's hold is
        // given up once output is drawn.
        tex.retain();
        GlTexture output = r.obtainTexture(wd, ht);
        r.attachTexture(output);
        grainPass.render(tex.textureId, per);
        r.unbind();
        r.recycleTexture(tex);
        r.recycleTexture(tex);
        return output;
    }

    @Override
    public void setParams(float[] params) {
        // Only params[0] is read; an empty array throws.
        intensity = params[0];
    }

    @Override
    public void release() {
        super.release();
        if (grainPass != null) {
            grainPass.release();
            grainPass = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
