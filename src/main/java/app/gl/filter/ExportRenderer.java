/*
 * Draws a 2D texture full-screen. The vertex shader declares no aTextureCoord2, so that location
 * is -1 and the base draw skips it.
 */
package app.gl.filter;

import android.opengl.GLES20;

public class ExportRenderer extends BaseShaderProgram {

    public ExportRenderer() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;uniform mat4 vertexMatrix;uniform mat4 textureMatrix;void main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                "precision highp float;\nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}",
                true);
    }

    public void drawTexture(int texId) {
        GLES20.glUseProgram(programId);
        // bindTexture
        if (texId != -1) {
            int tex = GLES20.glGetUniformLocation(programId, "inputImageTexture");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            GLES20.glUniform1i(tex, 0);
        }
        super.draw();
    }
}
