/*
 * Applies a mosaic shader to an input image, rendering into a new offscreen texture of the same
 * size and returning it. Unlike GrainFilter, there is no intensity cutoff. Intensity defaults to 0
 * and still draws, because MosaicPass maps 0 to a nonzero tile size.
 */
package app.filter.ccd;

import app.gl.filter.FilterProcessor;
import app.filter.effect.BaseFilter;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

public class MosaicFilter extends BaseFilter implements FilterProcessor {

    public MosaicPass mosaicPass = new MosaicPass();
    public float intensity;

    public MosaicFilter() {
        super(false);
    }

    @Override
    public GlTexture process(GlTexture tex) {
        // Only a released pass skips the draw and returns the input as is.
        if (mosaicPass == null) {
            return tex;
        }
        OffscreenRenderer r = GlContextOps.getInstance();
        int width = tex.width;
        int height = tex.height;
        // This retain and the two recycles below have the net effect of one recycle of tex.
        tex.retain();
        GlTexture output = r.obtainTexture(width, height);
        r.attachTexture(output);
        mosaicPass.render(tex.textureId, width, height, intensity);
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
        if (mosaicPass != null) {
            mosaicPass.release();
            mosaicPass = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
