/*
 * Wraps a 2D texture handle together with its format, internal format, pixel type and a size
 * field. Size queries, allocation, copying, readback, target and binding lookup are all passed to
 * TextureHelper. uploadBitmap writes bitmap pixels into a sub-rectangle of a texture that has
 * already been created, binding it around the write.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.text.TextHelper;
import app.geometry.Size2;

/**
 * 2D texture
 */
@SuppressWarnings("unused")
    public class Texture2D extends BaseTexture implements ColorAttachment {
  public int internalFormat;
  public int format;
  public int type;

  /**
   * usually used with {@link #uploadBitmap(Bitmap, int, int)}
   */
  public final Size2 size = new Size2();

  /**
   *
   * @param texId
   *          tex handle
   * @param width
   *          tex width
   * @param height
   *          tex height
   */
  public static Texture2D create(int texId, int width, int height) {
    // Wraps an existing GL handle without making any GL call. The format triple is fixed to RGBA
    // and unsigned byte, and the size is taken as given rather than queried.
    Texture2D ret = new Texture2D();
    ret.internalFormat = GLES20.GL_RGBA;
    ret.format = GLES20.GL_RGBA;
    ret.type = GLES20.GL_UNSIGNED_BYTE;

    ret.size.width = width;
    ret.size.height = height;
    ret.texId[0] = texId;
    return ret;
  }

  @Override
  public void resetTexId() {
    // The size field is cleared along with the handle, so it does not keep the old dimensions.
    super.resetTexId();
    size.width = 0;
    size.height = 0;
  }

  /**
   * 上传bitmap指定区域数据，目前仅支持GL_RGBA格式的2D纹理<br>
   *
   * @param bitmap
   *          要上传的bitmap
   * @param xOffset
   *          上传偏移 x
   * @param yOffset
   *          上传偏移 y
   */
  public void uploadBitmap(Bitmap bitmap, int xOffset, int yOffset) {
    if (!isCreated()) {
      return;
    }
    if (bitmap == null) {
      Log.e(tag, "uploadData: illegal args " + bitmap);
      return;
    }
    // GLUtils.getType throws for a bitmap whose config it cannot map to a GL type, so such bitmaps
    // are rejected before anything is bound.
    try {
      GLUtils.getType(bitmap);
    } catch (Exception e) {
      Log.e(tag, "uploadData: ", e);
      return;
    }
    int bmWidth = bitmap.getWidth();
    int bmHeight = bitmap.getHeight();
    // An oversized bitmap is only logged; the upload still goes ahead.
    if (bmWidth > getWidth() || bmHeight > getHeight()) {
      Log.e(tag, TextHelper.newBuilder("uploadData: warning bitmap size gt texture size bmSize[")
              .append(bmWidth)
              .append(", ").append(bmHeight)
              .append("], texSize").append(size).toString());
    }
    // Alignment 1 lets rows of any byte width be read without padding. This is global pixel-store
    // state and stays set after this call.
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    bind();
    try {
      // Exceptions from texSubImage2D are swallowed, so unbind still runs but the caller gets no
      // error.
      GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, xOffset, yOffset, bitmap);
    } catch (Exception e) {
      //ignored
    }
    unbind();
  }

  @Override
  public int getWidth() {
    return TextureHelper.getWidth(this);
  }

  @Override
  public int getHeight() {
    return TextureHelper.getHeight(this);
  }

  @Override
  public Bitmap toBitmap() {
    return TextureHelper.toBitmap(this);
  }

  @Override
  public ColorAttachment copy(boolean color) {
    return TextureHelper.copyTexture(this, color);
  }

  @Override
  public int getTarget() {
    return TextureHelper.getTarget(this);
  }

  @Override
  public boolean allocate(int w, int h, TextureParams params, int format, int internalFormat, int type) {
    return TextureHelper.allocate(this, w, h, params, format, internalFormat, type);
  }

  @Override
  @SuppressWarnings("WrongConstant")
  public int getBindingQuery() {
    return TextureHelper.getBindingQuery(this);
  }
}
