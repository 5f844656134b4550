/*
 * Runs an HDR calculation fragment shader over the drawn geometry, using the same matrix-free
 * vertex shader as ExposurePass.
 */
package app.filter.presearch;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;
import app.gl.GlUtil;

public class HdrCalcPass extends BaseShaderProgram {

    public HdrCalcPass() {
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
                GlUtil.loadShaderFromAsset("shader/presearch/calcu_hdr_fg.glsl"),
                true);
    }

    /**
     * Binds no texture and sets no uniform, so any that the shader reads keep the values left by
     * earlier GL calls on this program and its texture units.
     */
    public void render() {
        GLES20.glUseProgram(programId);
        super.draw();
    }

}
