/*
 * Adjusts image exposure with a shader loaded from assets, paired with a minimal vertex shader.
 */
package app.filter.presearch;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;
import app.gl.GlUtil;

public class ExposurePass extends BaseShaderProgram {

    public ExposurePass() {
        // Unlike the other passes, this vertex shader uses positions and texture coordinates as
        // given, with no vertex or texture matrix.
        super(
                "" +
                        "attribute vec4 position;\n" +
                        "attribute vec2 aTextureCoord;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
                GlUtil.loadShaderFromAsset("shader/presearch/new_exposure_fs.glsl"),
                true);
    }

    public void render(int texture, float exposure) {
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", texture, 0);
        setUniform("exposure", "1f", exposure);
        // gamma is always set to 0 here; only exposure changes per call.
        setUniform("gamma", "1f", 0f);
        super.draw();
    }

}
