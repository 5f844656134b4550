/*
 * Applies a lookup-table shader on top of TwoInputFilter and adds one intensity uniform, found
 * after the parent's onInit and set after the parent's onPreDraw.
 */
package app.filter.effect;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.shader.ShaderLoader;
import app.filter.resource.ShaderResources;

public class LookupFilter extends TwoInputFilter {

    public int intensityLocation;

    /**
     * No method here sets this field, so it stays 0.0 until a caller assigns it.
     */
    public float intensity;

    public LookupFilter() {
        super(ShaderLoader.loadShader(ShaderResources.lut_fs));
    }

    @Override
    public boolean onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(program.getLocation(), "intensity");
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(intensityLocation, intensity);
    }

    @Override
    public void release() {
        Log.i("GLContextOP", "LookupFilter is release.");
    }
}
