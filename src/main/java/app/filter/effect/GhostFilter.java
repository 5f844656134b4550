/*
 * Passes one float, amount, to the ghost shader on every draw; it starts at 0, and callers set the
 * public field directly because the class has no setter.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

/**
 * ghost
 */
public class GhostFilter extends BaseFilter {
    public int amountLocation;
    public float amount = 0f;

    public GhostFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_ghost_fs_glsl));
    }

    @Override
    public boolean onInit() {
        amountLocation = GLES20.glGetUniformLocation(program.getLocation(), "amount");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(amountLocation, amount);
    }
}
