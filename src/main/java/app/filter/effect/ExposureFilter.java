/*
 * Single-uniform pass: the exposure value, 0 by default, is sent as "exposure" before each draw,
 * once onInit has looked up its location.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class ExposureFilter extends BaseFilter{

    public int exposureLocation;
    public float exposure = 0.0F;

    public ExposureFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_expoture_fs));
    }

    @Override
    public boolean onInit() {
        exposureLocation = GLES20.glGetUniformLocation(program.getLocation(), "exposure");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(exposureLocation, this.exposure);
    }

    @Override
    public void setParams(float[] params) {
        // Rescales params[0] from 0..1 to -1..1: 0 gives -1, 0.5 gives 0 and 1 gives 1. An empty
        // array leaves exposure unchanged.
        if (params.length > 0) exposure = (float) (-1.0 + params[0] * 100 * 2.0 / 100);
    }
}
