/*
 * Vertical one-dimensional Gaussian pass that records the texture size in onInputSizeChanged and
 * sends it with the radius in onPreDraw; unlike the horizontal pass, it always enlarges the radius
 * by the width ratio when the input is wider than the display.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlTexture;

/**
 * 垂直一维高斯模糊
 */
public class GaussianVerticalFilter extends BaseFilter {

    public float radius;

    /******opengl**********/
    public int radiusLocation;
    public int sizeLocation;


    /**
     * Copied from each texture in onInputSizeChanged and sent as the size uniform.
     */
    public int width,height;


    public GaussianVerticalFilter() {
        super(ShaderLoader.loadShader(ShaderResources.koloro_gaussian_v));
    }


    @Override
    public boolean onInit() {
        radiusLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "radius");
        sizeLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "size");
        return true;
    }

    @Override
    public void onPreDraw() {

        // Local copy, so the stored radius stays unscaled across draws.
        float radius = this.radius;
        if (this.inputWidth > this.getDisplayWidth()) {
            //按宽度比例放大radius
            radius *= (1.f * this.inputWidth) / this.getDisplayWidth();
        }
        setFloatUniform(this.radiusLocation, radius);

        setVec2Uniform(this.sizeLocation, new float[]{this.width, this.height});
    }

    @Override
    public boolean onInputSizeChanged(GlTexture texture) {
        width = texture.width;
        height = texture.height;
        return super.onInputSizeChanged(texture);
    }

}
