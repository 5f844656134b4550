package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

/**
 * weight filter
 */
public class WeightMergeFilter extends TwoInputFilter {
    /**
     * shadow and highlight are pushed to the shader on every draw.
     */
    public float shadow;
    public float highlight;

    public int highlightLocation;
    public int shadowLocation;

    public WeightMergeFilter() {
        super(ShaderLoader.readShader(ShaderResources.koloro_weight_merge_fs));
    }

    @Override
    public boolean onInit() {
        super.onInit();
        highlightLocation = GLES20.glGetUniformLocation(program.id, "highlight");
        shadowLocation = GLES20.glGetUniformLocation(program.id, "shadow");
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The error checks bracket the uniform writes, so a GL error is reported as coming from
        // before or after them.
        ShaderLoader.checkGlError("555444");
        setFloatUniform(highlightLocation, highlight);
        setFloatUniform(shadowLocation, shadow);
        ShaderLoader.checkGlError("555");
    }

}
