/*
 * Horizontal one-dimensional Gaussian pass that sends radius and the input size to the shader;
 * when adaptive is set and the input is wider than the display, the radius it sends is enlarged by
 * the width ratio.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlTexture;

/**
 * 水平一维高斯模糊
 */
public class GaussianHorizontalFilter extends BaseFilter {

    /**
     * Off by default, so the radius is sent unscaled unless a caller sets this flag.
     */
    public boolean adaptive;

    public float radius;

    /******opengl**********/
    public int radiusLocation;
    public int sizeLocation;


    public GaussianHorizontalFilter() {
        super(ShaderLoader.loadShader(ShaderResources.koloro_gaussian_h));
    }


    @Override
    public boolean onInit() {
        radiusLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "radius");
        sizeLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "size");
        return true;
    }

    @Override
    public void onPreDraw() {
        // The radius is scaled for this draw only, and the stored value is kept.
        float radius = this.radius;
        // Example: an input 2000 wide on a display 1000 wide doubles the radius, so 5.5 becomes
        // 11.
        if (this.adaptive && this.inputWidth > this.getDisplayWidth()) {
            //输入宽度大于显示宽度时，按宽度比例放大radius
            radius *= (1.f * this.inputWidth) / this.getDisplayWidth();
        }
        setFloatUniform(this.radiusLocation, radius);
        // Uses the base class's inputWidth and inputHeight, while the vertical pass uses its own
        // copies.
        setVec2Uniform(this.sizeLocation, new float[]{this.inputWidth, this.inputHeight});
    }

    @Override
    public boolean onInputSizeChanged(GlTexture texture) {
        int width = texture.width;
        return super.onInputSizeChanged(texture);
    }

}
