/*
 * Wraps one single-input shader pass from the lp_clear_fg.glsl asset over the shared pass-through
 * vertex shader, which maps both texture coordinate sets through textureMatrix. MultiPassRenderer
 * keeps one as clearForegroundPass.
 */
package app.filter.shader.light;

import android.opengl.GLES20;

import app.gl.GlUtil;
import app.gl.filter.BaseShaderProgram;

public class ClearForegroundProgram extends BaseShaderProgram {

    public ClearForegroundProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/presearch/lp_clear_fg.glsl"), true);
    }

    /**
     * Binds the program before sampling mainTexture on unit 0, then draws with the base defaults.
     */
    public void draw(int mainTexture) {
        GLES20.glUseProgram(programId);

        setTexture("inputImageTexture", mainTexture, 0);

        super.draw();
    }

}
