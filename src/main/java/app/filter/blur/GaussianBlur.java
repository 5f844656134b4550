/*
 * Splits a blur into two single-direction shader passes that the caller runs one after the other,
 * each into its own target, as CubeLutFilter does with vertical then horizontal. Both passes share
 * one inline vertex shader and differ only in the fragment shader asset they load.
 */
package app.filter.blur;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;
import app.gl.filter.FilterProcessor;
import app.gl.GlUtil;

public class GaussianBlur implements FilterProcessor {

    /**
     * Callers use the passes directly; this class only releases them.
     */
    public BlurPass verticalPass = new BlurPass(true);
    public BlurPass horizontalPass = new BlurPass(false);

    @Override
    public void release() {
        verticalPass.release();
        horizontalPass.release();
    }

    public static class BlurPass extends BaseShaderProgram {
        /**
         * true loads the vertical shader file and false loads the horizontal one.
         */
        public BlurPass(boolean direction) {
            super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                    GlUtil.loadShaderFromAsset("shader/blur/" + (direction ? "fast_gaussian_v.glsl" : "fast_gaussian_h.glsl")), true);
        }

        /**
         * The radius goes to uniform "r" and width/height go to "size", so the shader gets the
         * pixel dimensions of the image it samples.
         */
        public void render(int texture, int width, int height, float radius) {
            GLES20.glUseProgram(programId);
            setTexture("inputImageTexture", texture, 0);
            setUniform("r", "1f", radius);
            setUniform("size", "2f", new float[]{width, height});
            super.draw();
        }
    }

}
