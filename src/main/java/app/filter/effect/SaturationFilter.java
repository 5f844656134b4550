/*
 * Single-input filter that sends one saturation float to its fragment shader before every draw.
 * The value starts at 1.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class SaturationFilter extends BaseFilter {

    public float saturation = 1.f;
    public int saturationLocation;

    public SaturationFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_saturation_fs));
    }

    @Override
    public boolean onInit() {
        saturationLocation = GLES20.glGetUniformLocation(program.getLocation(), "saturation");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(saturationLocation, saturation);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            // Computes 2 * params[0]: 0 gives 0, 0.5 gives 1 (the default), and 1 gives 2. An
            // empty array keeps the current value.
            saturation = (float) (0.f + (params[0] * 100.0f * (double) 0.02f));
        }
    }


}
