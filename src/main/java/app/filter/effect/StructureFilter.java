/*
 * Two-input pass: StructureDiffFilter renders a diff of the input into a cached texture, and the
 * structure shader combines the input with that diff under an intensity uniform. onInit also
 * prepares the diff filter's program, and onReleaseAfter releases it.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.edit.PhotoEditConfig;
import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;

public class StructureFilter extends TwoInputFilter {

    public float intensity = 0;
    public int intensityLocation = -1;

    public final StructureDiffFilter diffFilter;
    /**
     * Cached diff result, rebuilt only while it is null.
     */
    public GlTexture structureTexture;

    public StructureFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_structure_blc_fs));

        diffFilter = new StructureDiffFilter();
    }

    @Override
    public boolean onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(program.getLocation(), "intensity");
        diffFilter.prepareProgram();
        return true;
    }

    @Override
    public void onReleaseAfter() {
        if (this.structureTexture != null) {
            this.structureTexture.release();
        }
        diffFilter.release();
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setFloatUniform(intensityLocation, intensity);
    }

    @Override
    public void onReleaseResources() {
        if (structureTexture != null) {
            structureTexture.release();
            structureTexture = null;
        }
    }

    @Override
    public boolean renderToTarget(GlTexture inputTexture, GlTexture outputTexture) {
        // The diff is drawn only on the first render after the cache was cleared. Later inputs
        // reuse it until onReleaseResources sets it back to null.
        if (structureTexture == null) {
            structureTexture = GlContextOps.getInstance().obtainTexture(inputTexture.width, inputTexture.height);
            diffFilter.renderToTarget(inputTexture, structureTexture);
        }
        return super.renderWithSecond(inputTexture, structureTexture, outputTexture);
    }

    @Override
    public void setParams(float[] params) {
        if (params.length > 0) {
            // The progress value params[0] * 100 goes to PhotoEditConfig.lerp, with -1.5 and 1.5
            // as the other two arguments.
            intensity = PhotoEditConfig.lerp((float) (0 + (params[0] * 100.0f)), -1.5f, 1.5f);
        }
    }

}
