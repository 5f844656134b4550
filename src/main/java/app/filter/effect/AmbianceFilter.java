/*
 * Single-input filter that sends one float uniform, ambiance, to its fragment shader before every
 * draw; setParams sets the value from the first parameter.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class AmbianceFilter extends BaseFilter {

    public float ambiance = 0.f;
    public int ambianceLocation;

    public AmbianceFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_ambiance_fs));
    }

    @Override
    public boolean onInit() {
        ambianceLocation = GLES20.glGetUniformLocation(program.getLocation(), "ambiance");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(ambianceLocation, ambiance);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            // Maps params[0] linearly to -0.2 + 0.4 * p: 0 gives -0.2, 0.5 gives 0, and 1 gives
            // 0.2. An empty array leaves the previous value in place.
            ambiance = (float) (-0.2f + (params[0] * 100.0f * (double) 0.4f / 100.0));
        }
    }

}
