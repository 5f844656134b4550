/*
 * Draws an external OES texture full-screen with a timed transition. During the first 300 ms after
 * the first drawFade the image darkens to black, during the next 300 ms it brightens back to full
 * color, and after that it draws at full color. The shader darkens when dark is 1 and otherwise
 * scales the color by colorWeight.
 */
package app.gl.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class FrameDrawer extends BaseShaderProgram {
    /**
     * Time of the first frame drawn; the fade runs over the 600 ms after it.
     */
    public long startTime;

    public FrameDrawer() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoordinate;uniform mat4 vertexMatrix;uniform mat4 textureMatrix;void main()\n{\n    gl_Position = vertexMatrix * position;\n    vTextureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                "#extension GL_OES_EGL_image_external : require\nprecision highp float;\nvarying vec2 vTextureCoordinate;uniform samplerExternalOES texture;uniform int dark;uniform float darkWeight;uniform float colorWeight;void main()\n{\n  if(dark == 1){    vec4 texColor = texture2D(texture, vTextureCoordinate);    gl_FragColor = vec4(texColor.x * (1.0 - darkWeight), texColor.y * (1.0 - darkWeight), texColor.z * (1.0 - darkWeight), 1.);    return;  }       gl_FragColor = texture2D(texture, vTextureCoordinate);      gl_FragColor = vec4(gl_FragColor.x * colorWeight, gl_FragColor.y * colorWeight, gl_FragColor.z * colorWeight, 1.);}",
                true);
    }

    public void drawFade(int texId) {
        GLES20.glUseProgram(programId);
        if (texId != -1) {
            int tex = GLES20.glGetUniformLocation(programId, "texture");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
            GLES20.glUniform1i(tex, 0);
        }
        // With dark at 0 the shader takes the colorWeight branch; the first 300 ms set it to 1 below.
        setUniform("dark", "1i", 0);
        long now = System.currentTimeMillis();
        // A startTime of 0 means no frame has been drawn yet. Setting it back to 0 replays the
        // transition from the next call.
        if (startTime == 0) {
            startTime = now;
        }
        long dt = now - startTime;
        if (dt <= 300) {
            // The log curve reaches 1 at dt 270, where 270/30 + 1 = 10. At dt 150 it is log10(6),
            // about 0.78, so the image darkens quickly and holds black from 270 to 300.
            float percent = (float) Math.min(1.0, Math.log10(dt / 30f + 1)); // 0~300 -> 0~1
            setUniform("dark", "1i", 1);
            setUniform("darkWeight", "1f", percent);
        } else if (dt <= 600) {
            // This is the same curve shifted by 300 ms: at dt 450 the color weight is about 0.78,
            // and it is full from 570.
            float percent = (float) Math.min(1.0, Math.log10((dt - 300) / 30f + 1)); // 300~600 -> 0~1
            setUniform("colorWeight", "1f", percent);
        } else {
            setUniform("colorWeight", "1f", 1f);
        }
        super.draw();
    }
}
