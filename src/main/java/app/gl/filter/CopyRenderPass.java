/*
 * Copies a 2D texture onto the bound framebuffer unchanged, through a fragment shader that samples
 * inputImageTexture at the transformed texture coordinates.
 */
package app.gl.filter;

import android.opengl.GLES20;

public class CopyRenderPass extends BaseShaderProgram {
    public CopyRenderPass() {
        // Both shaders are passed as inline source with direct true, so no asset lookup happens.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                "precision highp float;\nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}",
                true);
    }

    /**
     * Delegates unchanged; the new coordinates take effect on the next drawInput.
     */
    @Override
    public void setTexCoords(float[] coord) {
        super.setTexCoords(coord);
    }

    public void drawInput(int texId) {
        // Made current before setTexture so that the sampler uniform lands in this program. The
        // texture is sampled from unit 0.
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", texId, 0);
        // draw clears to clearColor before drawing, so the target's previous contents are
        // replaced, not blended.
        super.draw();
    }
}
