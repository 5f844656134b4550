/*
 * Single-input shader pass from light_painting_gs.glsl, held by the light-painting renderer as
 * mixPass. Each draw sends the frame size and a luminance value as float uniforms. The caller
 * chooses per draw whether alpha blending is on.
 */
package app.filter.shader.light;

import android.opengl.GLES20;

import app.gl.GlUtil;
import app.gl.filter.BaseShaderProgram;

public class LightPaintingProgram extends BaseShaderProgram {

    public LightPaintingProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/presearch/light_painting_gs.glsl"), true);
    }

    /**
     * width and height reach the shader as floats. alphaBlend is passed straight to
     * drawWithOptions for this draw only.
     */
    public void draw(int mainTexture, float width, float height, float luminanceValue, boolean alphaBlend) {
        GLES20.glUseProgram(programId);

        setTexture("inputImageTexture", mainTexture, 0);

        // Uniforms are set after glUseProgram because they go to the program bound at that moment.
        setUniform("width", "1f", width);
        setUniform("height", "1f", height);
        setUniform("luminanceValue", "1f", luminanceValue);

        super.drawWithOptions(alphaBlend, true);
    }

}
