package app.gl.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.prilaren.utils.EncryptShaderUtil;

public class ShaderLoader {
    /**
     * Text of a raw resource; null when it cannot be read.
     */
    public static String loadShader(int rawId) {
        return EncryptShaderUtil.instance.getShaderStringFromRaw(rawId);
    }

    /**
     * Uploads the bitmap into the existing 2D texture texId.
     */
    public static void uploadBitmap(int texId, Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
