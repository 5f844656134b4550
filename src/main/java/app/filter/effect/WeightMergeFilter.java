/*
 * Two-input merge that adds highlight and shadow float uniforms on top of the base two-input
 * setup; callers set the public fields directly.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.GlUtil;

/**
 * weight filter
 */
public class WeightMergeFilter extends TwoInputFilter {
    public float shadow;
    public float highlight;

    public int highlightLocation;
    public int shadowLocation;

    public WeightMergeFilter() {
        super(ShaderLoader.loadShader(ShaderResources.koloro_weight_merge_fs));
    }

    @Override
    public boolean onInit() {
        // The base init runs first, so the inherited two-input setup is done before these lookups.
        super.onInit();
        highlightLocation = GLES20.glGetUniformLocation(program.getLocation(), "highlight");
        shadowLocation = GLES20.glGetUniformLocation(program.getLocation(), "shadow");
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Checks for GL errors after the base setup and again after the uniforms are set, tagging
        // each check with its own label.
        GlUtil.checkGlError("555444");
        setFloatUniform(highlightLocation, highlight);
        setFloatUniform(shadowLocation, shadow);
        GlUtil.checkGlError("555");
    }

}
