/*
 * Adjusts white balance by sending temperature and tint to the shader as float uniforms; each
 * setter maps a 0..100 value linearly onto -0.3..0.3.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

/**
 * White balance filter
 */

public class WhiteBalanceFilter extends BaseFilter {
    public int temperatureLocation = -1;
    public int tintLocation = -1;
    public float temperature = 0.0f;
    public float tint = 0.0f;

    public WhiteBalanceFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_white_balance_fs));
    }

    @Override
    public boolean onInit() {
        temperatureLocation = GLES20.glGetUniformLocation(program.getLocation(), "temperature");
        tintLocation = GLES20.glGetUniformLocation(program.getLocation(), "tint");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(temperatureLocation, temperature);
        setFloatUniform(tintLocation, tint);
    }

    @Override
    public void setParams(float[] params) {
        // Needs exactly two values; any other length leaves both settings unchanged.
        if (params.length == 2) {
            setTemperature(100 * params[0]);
            setTint(100 * params[1]);
        }
    }

    public void setTemperature(double temp) {
        // Example: 0 gives -0.3, 50 gives 0 and 100 gives 0.3; setTint uses the same mapping.
        temperature = (float) (-0.30000001192092896d + ((temp * 0.6000000238418579d) / 100d));
    }

    public void setTint(double value) {
        tint = (float) (-0.30000001192092896d + ((value * 0.6000000238418579d) / 100d));
    }
}
