/*
 * Holds a brightness offset and sends it to the brightness fragment shader as the float uniform
 * "brightness" before each draw. onInit must run first so that the uniform location is known.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class BrightnessFilter extends BaseFilter {
    public int brightnessLocation;
    public float brightness = 0.0F;

    public BrightnessFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_brightness_fs));
    }

    @Override
    public boolean onInit() {
        brightnessLocation = GLES20.glGetUniformLocation(program.getLocation(), "brightness");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(brightnessLocation, brightness);
    }

    @Override
    public void setParams(float[] params) {
        // Params arrive on a 0..1 scale and become 0..100 progress: 0 gives a brightness of -0.25,
        // 0.5 gives 0 and 1 gives 0.25. An empty array leaves brightness unchanged.
        if (params.length > 0) setBrightness(params[0] * 100);
    }

    public void setBrightness(double progress) {
        brightness = (float) (-0.25 + (progress * 0.5 / 100));
    }
}
