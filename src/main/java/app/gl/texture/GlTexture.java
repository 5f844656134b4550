/*
 * Wraps a GL texture id with its creation parameters and a manual reference count. The
 * constructors either adopt an existing id, or generate, bind and upload from a Buffer or a
 * Bitmap, then apply linear filtering with clamp-to-edge. retain and release adjust refCount, and
 * the release that reaches zero calls deleteTexture, which a subclass can override to recycle the
 * texture instead. Equality and hashing use the texture id alone.
 */
package app.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.util.Objects;

import app.gl.GlUtil;

public class GlTexture {


    /**
     * 0 means no GL texture; release ignores such objects.
     */
    public int textureId = 0;
    
    public final int width;

    public final int height;

    public final int internalFormat;

    public final int format;

    public final int type;

    public final int target;

    /**
     * 1 after the three id-carrying constructors, 0 after the no-argument one.
     */
    public int refCount;


    public final int level;


    public final int border;
    
    /**
     * Set by OffscreenRenderer: true only when the content was uploaded by textureFromBitmap.
     */
    public boolean fromBitmap;
    
    /**
     * Describes an empty RGBA 2D texture with id 0 and refCount 0; no GL call is made.
     */
    public GlTexture() {
        this.width = 0; // 0x0
        this.height = 0; // 0x0

        this.internalFormat = GLES20.GL_RGBA; // 0x1908
        this.format = GLES20.GL_RGBA; // 0x1908
        this.type = GLES20.GL_UNSIGNED_BYTE; // 0x1401

        this.target = GLES20.GL_TEXTURE_2D; // 0xde1

        this.level = 0; // 0x0
        this.border = 0; // 0x0
    }

    /**
     * textureUnit is a GL enum such as GL_TEXTURE0, not a plain index.
     */
    public void bind(int textureUnit) {
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(this.target, this.textureId);
    }

    /**
     * Deletes the GL object at once; PooledTexture overrides this to return itself to its pool.
     */
    public void deleteTexture() {
        final int[] texture = new int[]{this.textureId};
        GLES20.glDeleteTextures(1, texture, 0);
    }

    /**
     * Acts on whatever texture is bound to target, so callers bind first; null means DEFAULT.
     */
    public void applyParameters(TextureParams parameters) {
        TextureParams tex = parameters;
        if (parameters == null) {
            tex = TextureParams.DEFAULT;
        }
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_MIN_FILTER, tex.minFilter);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_MAG_FILTER, tex.magFilter);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_WRAP_S, tex.wrapS);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_WRAP_T, tex.wrapT);
    }

    public GlTexture retain() {
        this.refCount++;
        return this;
    }
    

    /**
     * Adopts an existing id without any GL call; refCount starts at 1, so a single release deletes
     * it.
     */
    public GlTexture(int textureId, int target, int level, int internalFormat, int width, int height, int border, int format, int type) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        this.target = target;
        this.level = level;
        this.border = border;
        this.refCount = 1;
    }
    
    /**
     * Each release pairs with construction or a retain: after one retain refCount is 2, the first
     * release leaves 1, the second reaches 0 and calls deleteTexture. A third would go to -1 and
     * delete nothing.
     */
    public void release() {
        if (textureId == 0) {
            return;
        }
        final int refCountLocal = this.refCount - 1;
        this.refCount = refCountLocal;
        if (refCountLocal == 0) {
            this.deleteTexture();
        }
    }

    /**
     * Generates and binds a new texture, then allocates its storage; pixels may be null to
     * allocate without content. The texture stays bound to target afterwards.
     */
    public GlTexture(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer pixels) {
        int[] newArray = new int[1];
        GLES20.glGenTextures(1, newArray, 0);
        this.textureId = newArray[0];
        final int genTex = this.textureId;
        
        this.width = width;
        this.height = height;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        this.target = target;
        this.level = level;
        this.border = border;
        GLES20.glBindTexture(target, genTex);
        GLES20.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
        // Must follow the bind above, since parameters apply to the bound texture.
        applyParameters(TextureParams.DEFAULT);
        this.refCount = 1;
    }

    /**
     * Uploads a Bitmap as a level-0 2D texture; internalFormat and format both take the Bitmap's
     * GL internal format, and type comes from GLUtils.getType.
     */
    public GlTexture(Bitmap sourceBitmap) {
        int[] newArray = new int[1];
        GLES20.glGenTextures(1, newArray, 0);
        this.textureId = newArray[0];
        final Bitmap bitmap = sourceBitmap;
        
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        int n = GLUtils.getInternalFormat(bitmap);
        int n2 = n;
        this.internalFormat = n;
        this.format = n2;
        this.type = GLUtils.getType(bitmap);

        this.target = GLES20.GL_TEXTURE_2D;
        this.level = 0;
        this.border = 0;

        GLES20.glBindTexture(this.target, this.textureId);
        GLUtils.texImage2D(this.target, this.level, this.internalFormat, bitmap, this.type, this.border);

        applyParameters(TextureParams.DEFAULT);
        this.refCount = 1;
    }

    /**
     * Immutable filter and wrap settings; DEFAULT's linear, non-mipmap filtering with
     * clamp-to-edge also works for non-power-of-two sizes in GLES 2.0.
     */
    public static class TextureParams {
        public static final TextureParams DEFAULT = new TextureParams(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        public final int minFilter;
        public final int magFilter;
        public final int wrapS;
        public final int wrapT;

        public TextureParams(int minFilter, int magFilter, int wrapS, int wrapT) {
            this.minFilter = minFilter;
            this.magFilter = magFilter;
            this.wrapS = wrapS;
            this.wrapT = wrapT;
        }
    }

    /**
     * Reads width by height pixels from the origin through GlUtil.readBitmapFromFbo, passing this
     * texture's id.
     */
    public Bitmap toBitmap() {
        return GlUtil.readBitmapFromFbo(
                this.textureId,
                0,
                0,
                this.width,
                this.height
        );
    }

    /**
     * Wrappers with the same id are equal whatever their size or format, matching hashCode below.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GlTexture)) {
            return false;
        } else {
            return this.textureId == ((GlTexture) other).textureId;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("GLTexture{texture=").append(this.textureId).append(", width=").append(this.width).append(", height=").append(this.height).append(", internalformat=").append(this.internalFormat).append(", format=").append(this.format).append(", type=").append(this.type).append(", target=").append(this.target).append(", level=").append(this.level).append(", border=").append(this.border).append('}').toString();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.textureId);
    }
}
