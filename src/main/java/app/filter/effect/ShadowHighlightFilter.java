/*
 * Two-input pass with shadow and highlight uniforms. Both start at 0.5 and are uploaded on each
 * pre-draw, after the base class's own pre-draw step.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

import java.util.ArrayList;

public class ShadowHighlightFilter extends TwoInputFilter {

    public float[] toneCurveX = new float[]{0.0F, 0.25F, 0.5F, 0.75F, 1.0F};

    public float shadows;
    public float highlights;
    public int highlightsLocation;
    public int shadowsLocation;

    public ShadowHighlightFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_shadowhighlight_fs));
        new ArrayList<>();
        new ArrayList<>();
        this.shadows = 0.5F;
        this.highlights = 0.5F;
    }

    @Override
    public boolean onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(program.getLocation(), "uShadows");
        highlightsLocation = GLES20.glGetUniformLocation(program.getLocation(), "uHighlights");
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(highlightsLocation, highlights);
        setFloatUniform(shadowsLocation, shadows);
        // The field is cleared after super.onPreDraw, so a second texture set for one draw is not
        // carried into the next.
        this.secondTexture = null;
    }
}
