/*
 * Unsharp mask in two passes: a GaussianBlurFilter blurs the input into blurTexture, then this
 * two-input shader combines the original with the blur under an intensity uniform. The shader
 * source comes from EncryptShaderUtil. prepareProgram, onInit and onReleaseAfter all forward to
 * the blur filter, so the two stay in step.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import com.prilaren.utils.EncryptShaderUtil;

public class UnsharpMaskFilter extends TwoInputFilter{

    public int intensityLocation;
    public float intensity = 1;
    public GlTexture blurTexture;
    public GaussianBlurFilter unsharpMask;

    public UnsharpMaskFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.unsharp_mask_fs));
        this.unsharpMask = new GaussianBlurFilter();
    }

    @Override
    public boolean prepareProgram() {
        super.prepareProgram();
        unsharpMask.prepareProgram();
        // Both blur passes get a radius of 2.2 once their program is prepared.
        unsharpMask.horizontalPass.radius = 2.2f;
        unsharpMask.verticalPass.radius = 2.2f;
        return true;
    }

    @Override
    public boolean onInit() {
        super.onInit();
        unsharpMask.onInit();
        intensityLocation = GLES20.glGetUniformLocation(program.getLocation(), "intensity");
        return true;
    }

    @Override
    public void onReleaseAfter() {
        unsharpMask.onReleaseAfter();
        // Intensity goes back to its default of 1 on release.
        intensity = 1;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(intensityLocation, intensity);
    }

    @Override
    public void onReleaseResources() {
        if (blurTexture != null) {
            blurTexture.release();
            blurTexture = null;
        }
    }

    @Override
    public boolean renderToTarget(GlTexture inputTexture, GlTexture outputTexture) {
        if (blurTexture == null) {
            // The texture is allocated once at the first input's size and then reused, but the
            // blur is redrawn into it on every call.
            blurTexture = GlContextOps.getInstance().obtainTexture(inputTexture.width, inputTexture.height);
        }

        unsharpMask.renderToTarget(inputTexture, blurTexture);
        return super.renderWithSecond(inputTexture, blurTexture, outputTexture);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            // Maps params[0] from 0..1 to an intensity of 1..2.5: 0 gives 1, 0.5 gives 1.75 and 1
            // gives 2.5.
            intensity = (float) (1 + (params[0] * 100.0f * 0.014999999664723873));
        }
    }

}
