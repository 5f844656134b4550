/*
 * Single-pass glow shader whose only setting, strength, is sent as a float uniform on every draw;
 * GlowBlendFilter copies its own strength into it before rendering.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class GlowFilter extends BaseFilter {

    public int strengthLocation = -1;
    public float strength;

    public GlowFilter(){
        super(ShaderLoader.loadShader(ShaderResources.koloro_filter_glow2_fs));
    }

    @Override
    public boolean onInit() {
        strengthLocation = GLES20.glGetUniformLocation(this.program.getLocation(), "strength");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(this.strengthLocation, this.strength);
    }

}
