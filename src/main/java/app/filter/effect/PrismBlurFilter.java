/*
 * Blur pass driven by four uniforms: resolution, center, radius and strength. PrismFilter owns one
 * instance and writes its center, radius and strength, while drawTexture refreshes the resolution
 * from each input texture.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlTexture;

public class PrismBlurFilter extends BaseFilter {

    /**
     * The default of 0.12 matches PrismFilter.setRadius at progress 0.
     */
    public float radius = 0.12f;
    public float strength = 0.0f;
    public final float[] center = new float[]{0.5f, 0.5f};
    public final float[] resolution = new float[2];

    /**
     * All four locations stay -1 until onInit, and GL ignores uniform writes to location -1.
     */
    public int resolutionLocation = -1;
    public int centerLocation = -1;
    public int strengthLocation = -1;
    public int radiusLocation = -1;

    public PrismBlurFilter() {
        super(ShaderLoader.loadShader(ShaderResources.prism_blur_frag_fix));
    }

    @Override
    public boolean onInit() {
        resolutionLocation = GLES20.glGetUniformLocation(program.getLocation(), "iChannelResolution");
        centerLocation = GLES20.glGetUniformLocation(program.getLocation(), "uCenter");
        strengthLocation = GLES20.glGetUniformLocation(program.getLocation(), "uStrength");
        radiusLocation = GLES20.glGetUniformLocation(program.getLocation(), "uRadius");
        return true;
    }

    @Override
    public void onPreDraw() {
        setVec2Uniform(resolutionLocation, resolution);
        setVec2Uniform(centerLocation, center);
        setFloatUniform(radiusLocation, radius);
        setFloatUniform(strengthLocation, strength);
    }

    @Override
    public boolean drawTexture(GlTexture inputTexture) {
        // The size is recorded before the base draw so that the resolution uniform matches this
        // input.
        resolution[0] = inputTexture.width;
        resolution[1] = inputTexture.height;
        return super.drawTexture(inputTexture);
    }
}
