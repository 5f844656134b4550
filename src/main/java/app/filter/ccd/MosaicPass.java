/*
 * A one-texture mosaic shader pass with an inline vertex shader and a fragment shader loaded from
 * assets.
 */
package app.filter.ccd;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;
import app.gl.GlUtil;

public class MosaicPass extends BaseShaderProgram {

    public MosaicPass() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/ccd/prequel_vhs_mosaic_fs.glsl"),
                true);

    }

    public void render(int texture, int width, int height, float intensity) {
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", texture, 0);
        // Maps intensity 0..1 to tile size 0.2..1.0; for example, intensity 0.5 gives 0.2 + 0.4 =
        // 0.6. Values outside 0..1 are not clamped.
        setUniform("tSize", "1f", 0.2f + intensity * 0.8f);
        // Passes the target's pixel size so the shader can work in pixel units.
        setUniform("iResolution", "2f", new float[]{width, height});
        super.draw();
    }

}
