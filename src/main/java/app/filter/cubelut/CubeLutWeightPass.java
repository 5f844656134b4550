/*
 * A single-input pass that draws a weight mask from the image, using shaders named by asset path
 * rather than loaded source text.
 */
package app.filter.cubelut;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;

public class CubeLutWeightPass extends BaseShaderProgram {
    public CubeLutWeightPass() {
        super("base_vs.glsl", "cubelut/weight_fs.glsl", false);
    }

    public void render(int textureId) {
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", textureId, 0);
        super.draw();
    }
}
