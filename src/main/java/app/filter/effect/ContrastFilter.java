/*
 * Keeps a contrast factor, 1 by default, and uploads it as the "contrast" uniform before each
 * draw. The location comes from onInit.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class ContrastFilter extends BaseFilter{
    public int contrastLocation;
    public float contrast = 1.0F;

    public ContrastFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_contrast_fs));
    }

    @Override
    public boolean onInit() {
        contrastLocation = GLES20.glGetUniformLocation(program.getLocation(), "contrast");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(contrastLocation, contrast);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) setContrast(params[0] * 100);
    }

    public void setContrast(double progress) {
        // Maps progress linearly onto 0.5..1.5: progress 0 gives 0.5, 50 gives 1.0 and 100 gives
        // 1.5.
        this.contrast = (float) (0.5 + (progress * 1.0 / 100));

    }
}
