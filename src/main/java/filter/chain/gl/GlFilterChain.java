package filter.chain.gl;

import app.gl.filter.ColorRenderPass;
import app.filter.blur.GaussianBlur;
import app.filter.cubelut.CubeLutFilter;
import app.filter.presearch.ExposurePass;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;
import filter.chain.FilterChain;

public class GlFilterChain extends FilterChain {

    public ExposurePass exposurePass;
    public ColorRenderPass sharpener;
    public CubeLutFilter lutFilter;

    public RenderParams config;

    public GlFilterChain(OffscreenRenderer ctx) {
        super(ctx);
    }


    @Override
    public GlTexture process(GlTexture src, int width, int height) {

        // With no config the input texture is returned untouched and nothing is released.
        if (config != null) {
            // Step 1: Apply LUT
            if (lutFilter.mergePass != null) {
                // gainLow goes to highlight and gainHigh to shadow; keep this pairing when
                // changing either side.
                lutFilter.mergePass.highlight = config.gainLow;
            }
            if (lutFilter.mergePass != null) {
                lutFilter.mergePass.shadow = config.gainHigh;
            }
            // lutFilter must be set before process; releaseAll clears it to null.
            GlTexture tempTexture = lutFilter.process(src, width, height);
            // Each step releases its input once the output exists, so the caller's src is consumed
            // and must not be used after process.
            src.release();
            src = tempTexture;

            // Step 2: Apply exposure
            src = exposure(config.shiftX, src, width, height);

            // Step 3: Apply sharpening
            src = sharpen(config.shiftY, src, width, height);
        }
        return src;
    }

    /**
     * Renders src into a fresh width by height texture with the sharpener, then releases src; the
     * caller owns the returned texture.
     */
    private GlTexture sharpen(float sharpen, GlTexture src, int width, int height) {
        final GlTexture outputTexture = context.obtainTexture(width, height);
        context.attachTexture(outputTexture);
        this.sharpener.render(src.textureId, sharpen);
        context.unbind();
        src.release();
        return outputTexture;
    }


    /**
     * Same pattern as sharpen: new target, one render pass, src released, new texture returned.
     */
    private GlTexture exposure(float exposureValue, GlTexture src, int width, int height) {
        final GlTexture outputTexture = context.obtainTexture(width, height);
        context.attachTexture(outputTexture);
        this.exposurePass.render(src.textureId, exposureValue);
        context.unbind();
        src.release();
        return outputTexture;
    }


    @Override
    public void releaseAll() {
        // The stage list covers exposurePass and sharpener only; the LUT filter's passes are not in
        // it and are released here one by one.
        super.releaseAll();
        if (this.lutFilter != null) {
            if (this.lutFilter.weightPass != null) {
                this.lutFilter.weightPass.release();
            }
            GaussianBlur blur = this.lutFilter.blurPass;
            if (blur != null) {
                // Whenever blur exists, both of its passes are expected to exist too.
                blur.verticalPass.release();
                blur.horizontalPass.release();
            }
            if (this.lutFilter.mergePass != null) {
                this.lutFilter.mergePass.release();
            }
            this.lutFilter = null;
        }
    }
}
