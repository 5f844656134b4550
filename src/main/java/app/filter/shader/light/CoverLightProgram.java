/*
 * Two-input shader pass from cover_light_fs.glsl, held by the light-painting renderer as
 * coverLightPass. draw puts texture1 on unit 0 and texture2 on unit 1 under the sampler names the
 * fragment shader reads.
 */
package app.filter.shader.light;

import android.opengl.GLES20;

import app.gl.GlUtil;
import app.gl.filter.BaseShaderProgram;

public class CoverLightProgram extends BaseShaderProgram {

    public CoverLightProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/presearch/cover_light_fs.glsl"), true);
    }

    public void draw(int texture1, int texture2) {
        GLES20.glUseProgram(programId);

        setTexture("inputImageTexture", texture1, 0);
        setTexture("inputImageTexture2", texture2, 1);

        // The first flag turns on alpha blending for this draw, as in LightPaintingProgram.
        super.drawWithOptions(true, true);
    }

}
