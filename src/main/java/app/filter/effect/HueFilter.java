/*
 * Shifts hue with a shader that reads one float uniform, hueAdjust, which onInit looks up and
 * onPreDraw sets from the hueAdjust field before each draw.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.gl.shader.ShaderLoader;
import app.filter.resource.ShaderResources;

public class HueFilter extends BaseFilter {

    public float hueAdjust;

    public int hueLocation;

    public HueFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_hue_fs));
        hueAdjust = 0.0f;
        hueLocation = -1;
    }

    @Override
    public boolean onInit() {
        hueLocation = GLES20.glGetUniformLocation(program.getLocation(), "hueAdjust");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(hueLocation, hueAdjust);
    }

    @Override
    public void setParams(float[] params) {
        // An empty array keeps the current value, and only the first entry is used.
        if (params.length > 0) {
            hueAdjust = params[0];
        }
    }
}
