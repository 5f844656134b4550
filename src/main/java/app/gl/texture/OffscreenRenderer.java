/*
 * Offscreen drawing helper made per thread: it captures the EGL display, context and surfaces
 * current at construction, and owns one framebuffer and a texture pool capped at 50 entries.
 * attachTexture saves the current framebuffer binding, binds its own framebuffer with a texture as
 * colour attachment and sets the viewport; unbind restores the saved binding. obtainTexture reuses
 * a pooled RGBA texture of the same size or creates one, and textureFromBitmap fills such a
 * texture from a Bitmap. release deletes the framebuffer and pooled textures and switches the pool
 * to deleting on release.
 */
package app.gl.texture;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;

public class OffscreenRenderer {
    /**
     * Receives each id handed out by obtainTexture; this class never removes one.
     */
    public final HashSet<Integer> activeTextureIds = new HashSet<>();

    public final TexturePool texturePool = new TexturePool();

    public final FramebufferHandle framebuffer;

    /**
     * The EGL state current on the creating thread, restored by makeCurrent.
     */
    public final EGLDisplay display;
    public final EGLContext context;
    public final EGLSurface drawSurface;
    public final EGLSurface readSurface;

    /**
     * Needs a current GL context: the EGL state is recorded for makeCurrent, and glGenFramebuffers
     * requires it. The pool limit of 50 overrides the pool's default of 100.
     */
    public OffscreenRenderer() {
        this.display = EGL14.eglGetCurrentDisplay();
        this.context = EGL14.eglGetCurrentContext();
        this.drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        this.readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        this.texturePool.maxSize = 50;
        this.framebuffer = new FramebufferHandle();

    }

    /**
     * The previous framebuffer binding goes into fbo.viewport[0] so unbind can restore it; calls
     * must pair, since a second attach before unbind saves this framebuffer's own id instead.
     * Passing null detaches the colour attachment and leaves the viewport unchanged.
     */
    public FramebufferHandle attachTexture(GlTexture output) {
        final FramebufferHandle fbo = this.framebuffer;
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, fbo.viewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo.id);
        if (output == null) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        } else {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, output.target, output.textureId, 0);
        }
        if (output != null) {
            GLES20.glViewport(0, 0, output.width, output.height);
        }
        return framebuffer;
    }

    /**
     * The pool key joins the size and the fixed GL enums, e.g. 640 by 480 gives
     * 640_480_3553_0_6408_0_6408_5121, so only textures of identical size and format are reused.
     */
    public GlTexture obtainTexture(int width, int height) {
        GlTexture.TextureParams param = GlTexture.TextureParams.DEFAULT;
        TexturePool pool = this.texturePool;
        TextureReleaseListener listener = new TextureReleaseListener(this);
        final String key = new StringBuilder()
                .append(width).append("_")
                .append(height).append("_").append(GLES20.GL_TEXTURE_2D).append("_")
                .append(0).append("_")
                .append(GLES20.GL_RGBA).append("_")
                .append(0).append("_")
                .append(GLES20.GL_RGBA).append("_")
                .append(GLES20.GL_UNSIGNED_BYTE).toString();
        TexturePool.PooledTexture texture = null;
        {
            final LinkedList<TexturePool.PooledTexture> textures = pool.textures;
            // Released textures go in at the head, so walking back from the tail finds the oldest
            // matching one first.
            final ListIterator<TexturePool.PooledTexture> each = textures.listIterator(textures.size());
            while (each.hasPrevious()) {
                final TexturePool.PooledTexture tex = each.previous();
                if (key.equals(tex.key)) {
                    each.remove();
                    texture = tex;
                    break;
                }
            }
        }
        if (texture == null) {
            texture = pool.new PooledTexture(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            texture.key = key;
        } else {
            // A texture enters the pool when its refCount reaches 0, so retain brings it back to
            // 1.
            texture.retain();
        }
        // Reused textures get DEFAULT parameters again; the texture is left bound on unit
        // GL_TEXTURE0.
        texture.bind(GLES20.GL_TEXTURE0);
        texture.applyParameters(param);
        // A fresh listener each time, because deleteTexture clears the callback after calling it.
        texture.releaseCallback = listener;
        texture.fromBitmap = false;
        this.activeTextureIds.add(texture.textureId);
        return texture;
    }

    /**
     * Takes a pooled texture of the Bitmap's size, re-specifies it from the Bitmap as RGBA
     * unsigned bytes, then unbinds GL_TEXTURE_2D.
     */
    public GlTexture textureFromBitmap(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final GlTexture input = obtainTexture(width, height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, GLES20.GL_UNSIGNED_BYTE, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        input.fromBitmap = true;
        this.activeTextureIds.add(input.textureId);
        return input;
    }

    /**
     * Drops one reference; at zero a pooled texture goes back to the pool, or is deleted after
     * release().
     */
    public void recycleTexture(GlTexture input) {
        final GlTexture tex = input;
        tex.release();
    }

    /**
     * Deletes the framebuffer and every pooled texture, then marks the pool destroyed so textures
     * still handed out are deleted when they are later released.
     */
    public void release() {
        int[] newArray = new int[]{this.framebuffer.id};
        GLES20.glDeleteFramebuffers(1, newArray, 0);
        final TexturePool pool = this.texturePool;
        for (TexturePool.PooledTexture tex : pool.textures) {
            TexturePool.PooledTexture.destroy(tex);
        }
        pool.textures.clear();
        pool.destroyed = true;
    }

    /**
     * Restores the binding saved by the last attachTexture; the viewport is not restored.
     */
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer.viewport[0]);
    }

    /**
     * Makes the context this renderer was created under current again, if another one is.
     */
    public void makeCurrent() {
        // Does nothing when no context was current at construction, or when it is already current.
        if (context == null || context.equals(EGL14.eglGetCurrentContext())) {
            return;
        }
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
    }

    /**
     * Waits until every GL command issued so far has finished.
     */
    public void flush() {
        GLES20.glFinish();
    }
}
