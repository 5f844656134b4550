/*
 * Merges two input textures using highlight and shadow levels passed as uniforms. In
 * CubeLutFilter, unit 0 takes the original image and unit 1 takes the blurred weight mask.
 */
package app.filter.cubelut;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;
import app.gl.GlUtil;

public class CubeLutMergePass extends BaseShaderProgram {

    /**
     * Callers can change these public levels, and new values apply on the next render. The
     * defaults are 0.875 and 0.5.
     */
    public float highlight = 0.875f;
    public float shadow = 0.5f;

    public CubeLutMergePass() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/cubelut/weight_merge_fs.glsl"),
                true);
    }

    /**
     * Draws into whatever framebuffer the caller has attached.
     */
    public void render(int textureId, int textureId2) {
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", textureId, 0);
        setTexture("inputImageTexture2", textureId2, 1);
        setUniform("highlight", "1f", highlight);
        setUniform("shadow", "1f", shadow);
        super.draw();
    }

}
