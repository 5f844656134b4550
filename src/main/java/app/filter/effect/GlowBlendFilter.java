/*
 * Adds a glow in three steps: it renders a glow pass of the input, optionally blurs it with a
 * stride blur of fixed radius 2, and screen-blends it with the original input into the output. One
 * strength value drives both the glow and blend passes and decides whether the blur runs. The
 * three sub-filters are prepared and released together with this filter.
 */
package app.filter.effect;

import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

public class GlowBlendFilter extends BaseFilter {

    public GlowFilter glowPass;
    public StrideBlurFilter blurPass;
    public ScreenBlendFilter blendPass;

    public float strength = 0;
    /**
     * Stride assigned to the blur pass before each blurred render.
     */
    final float defaultGassianRadius = 2;

    public GlowBlendFilter(){
        super(true);
        glowPass = new GlowFilter();
        blurPass = new StrideBlurFilter();
        blendPass = new ScreenBlendFilter();

    }

    @Override
    public boolean prepareProgram() {
        super.prepareProgram();
        if(glowPass != null){
            glowPass.prepareProgram();
        }

        if(blurPass != null){
            blurPass.prepareProgram();
        }

        if(blendPass != null){
            blendPass.prepareProgram();
        }

        return true;
    }

    @Override
    public void onPreDraw() {
        glowPass.strength = strength;
        blendPass.strength = strength;
    }

    @Override
    public boolean renderToTarget(GlTexture input, GlTexture output) {
        // Copied here as well as in onPreDraw, so the passes hold the current strength before they
        // draw.
        this.glowPass.strength = strength;
        this.blendPass.strength = strength;

        GlTexture tmp = GlContextOps.getInstance().obtainTexture(input.width, input.height);
        this.glowPass.renderToTarget(input, tmp);

        // A strength below 0.01 in magnitude skips the blur, and tmp then goes straight to the
        // blend.
        boolean isSkipBlur = Math.abs(this.strength - 0.f) < 0.01f;

        if(!isSkipBlur){
            GlTexture tmpBlur = GlContextOps.getInstance().obtainTexture(input.width, input.height);

            blurPass.blurRadius = this.defaultGassianRadius;
            blurPass.renderToTarget(tmp, tmpBlur);
            // tmp is released and replaced, so the single release below frees whichever texture
            // was used.
            tmp.release();
            tmp = tmpBlur;
        }

        GlTexture tmp2 = tmp;

        boolean ret = this.blendPass.renderWithSecond(input, tmp2, output);
        tmp2.release();
        return ret;
    }

    public void setParams(float[] params) {
        if (params.length > 0) {
            float ratio = 0.01f;
            // Reduces to strength = params[0]: 0.5 gives 50 * 0.01 = 0.5.
            this.strength = (float) ((100 * params[0]) * (double) ratio + 0.0);
        }
    }

    @Override
    public void release() {
        super.release();
        if(glowPass != null){
            glowPass.release();
        }

        if(blurPass != null){
            blurPass.release();
        }

        if(blendPass != null){
            blendPass.release();
        }
    }
}
