/*
 * Holds immutable sampling settings for a texture. The no-argument constructor sets linear
 * filtering and clamp-to-edge wrapping, and the static checks throw for any filter or wrap value
 * outside the supported set.
 */
package app.gl.render;

import android.opengl.GLES20;

import app.text.TextHelper;

/**
 * 绑定纹理时的参数<br>
 *
 */
@SuppressWarnings("unused")
    public final class TextureParams {

  public final int minFilter;
  public final int magFilter;
  public final int wrapS;
  public final int wrapT;

  /**
   * 默认线性过滤, 边缘裁剪clamp<br>
   */
  public TextureParams() {
    minFilter = GLES20.GL_LINEAR;
    magFilter = GLES20.GL_LINEAR;
    wrapS = GLES20.GL_CLAMP_TO_EDGE;
    wrapT = GLES20.GL_CLAMP_TO_EDGE;
  }

  static {
    // Runs once at class load on the default values, so the class fails to initialize if those
    // defaults leave the allowed sets.
    checkFilter(GLES20.GL_LINEAR);
    checkFilter(GLES20.GL_LINEAR);
    checkWrap(GLES20.GL_CLAMP_TO_EDGE);
    checkWrap(GLES20.GL_CLAMP_TO_EDGE);
  }

  public static void checkFilter(int value) {
    // Only GL_LINEAR and GL_NEAREST pass; mipmap filter modes are rejected.
    if (value != GLES20.GL_LINEAR && value != GLES20.GL_NEAREST) {
      throw new RuntimeException(TextHelper.concatStringInt("??? ", value));
    }
  }

  public static void checkWrap(int value) {
    if (value != GLES20.GL_CLAMP_TO_EDGE && value != GLES20.GL_REPEAT && value != GLES20.GL_MIRRORED_REPEAT) {
      throw new RuntimeException(TextHelper.concatStringInt("??? ",value));
    }
  }

}
