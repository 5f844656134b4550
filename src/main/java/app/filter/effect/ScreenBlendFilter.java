/*
 * Two-input screen blend that sets an extra strength uniform after the base class's two-input
 * setup; GlowBlendFilter passes the original image and the glow layer to it through
 * renderWithSecond.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class ScreenBlendFilter extends TwoInputFilter {


    public int strengthLocation = -1;
    public float strength;

    public ScreenBlendFilter() {
        super(ShaderLoader.loadShader(ShaderResources.koloro_filter_screen_blend_fs));
    }


    @Override
    public boolean onInit() {
        // The base init runs first, so the inherited two-input setup is done before the strength
        // location is looked up.
        super.onInit();
        this.strengthLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "strength");
        return true;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(this.strengthLocation, this.strength);
    }
}
