/*
 * Two-input blend pass with an "opacity" uniform. It is built from the normal blend shader or from
 * a caller-given shader id, which is kept in shaderId. renderWithOpacity can first run the first
 * input through a lazily created OpacityBlender and then blends the result with the given second
 * texture.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlTexture;

public class OpacityFilter extends TwoInputFilter{

    public int opacityLocation;
    public float opacity;
    public int shaderId;
    public boolean opacityEnabled;
    public OpacityBlender opacityBlender;
    /**
     * This is the amount handed to the OpacityBlender. It is separate from opacity, which goes to
     * this shader's uniform.
     */
    public float opacityAmount;

    public OpacityFilter() {
        super(ShaderLoader.loadShader(ShaderResources.blend_normal_fs));
        shaderId = ShaderResources.blend_normal_fs;
    }

    public OpacityFilter(int shaderId) {
        super(ShaderLoader.loadShader(shaderId));
        this.shaderId = shaderId;
    }

    @Override
    public boolean onInit() {
        super.onInit();
        opacityLocation = GLES20.glGetUniformLocation(program.getLocation(), "opacity");
        return true;
    }

    @Override
    public void onReleaseAfter() {
        // The blender exists only after a render with opacityEnabled set, hence the null check.
        if (opacityBlender != null) {
            opacityBlender.onReleaseAfter();
        }
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(opacityLocation, opacity);
    }

    public GlTexture renderWithOpacity(GlTexture inputTexture, GlTexture secondTexture) {
        GlTexture source = inputTexture;
        if (this.opacityEnabled) {
            if (this.opacityBlender == null) {
                this.opacityBlender = new OpacityBlender();
            }

            this.opacityBlender.amount = this.opacityAmount;
            source = this.opacityBlender.process(inputTexture);
        }

        // The second texture is assigned before super.process so that the call sees it.
        this.secondTexture = secondTexture;
        return super.process(source);
    }
}
