/*
 * Renders the difference image that StructureFilter uses as its second input. drawTexture records
 * the input size, and onPreDraw sends it as u_Size and derives the step from it.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlTexture;

public class StructureDiffFilter extends BaseFilter {

    public int sizeLocation = -1;
    public int stepLocation = -1;
    /**
     * The step is overwritten on every pre-draw before upload, so this start value is never sent.
     */
    public float step = 0.001f;

    public int width;
    public int height;

    public StructureDiffFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_structure_blc_diff_fs));
    }

    @Override
    public boolean onInit() {
        sizeLocation = GLES20.glGetUniformLocation(program.getLocation(), "u_Size");
        stepLocation = GLES20.glGetUniformLocation(program.getLocation(), "bstep");
        return true;
    }

    @Override
    public void onPreDraw() {
        setVec2Uniform(sizeLocation, new float[]{width, height});
        // integer division: one step per 500 pixels of the longer side
        step = Math.max(1.f, Math.max(width, height) / 500);
        // For example, a 4000x3000 input gives a step of 8.0. A 480x320 input gives 0 from the
        // division, which is raised to 1.0.
        setFloatUniform(stepLocation, step);
    }

    @Override
    public boolean drawTexture(GlTexture inputTexture) {
        width = inputTexture.width;
        height = inputTexture.height;
        return super.drawTexture(inputTexture);
    }
}
