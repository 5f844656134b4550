/*
 * Adjusts the brightness of a 2D texture by drawing it through the fragment shader asset
 * shader/filter_brightness_fs.glsl, which is driven by a brightness uniform.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.gl.GlUtil;

public class ColorRenderPass extends BaseShaderProgram {
    public ColorRenderPass() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/filter_brightness_fs.glsl"), true);
    }

    /**
     * The program is made current first because setTexture and setUniform write into the current
     * program. brightness is boxed to Float, as 1f expects.
     */
    public void render(int inputTex, float brightness){
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", inputTex, 0);
        setUniform("brightness","1f",brightness);
        super.draw();
    }
}
