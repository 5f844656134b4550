/*
 * Keeps released textures for reuse: a PooledTexture whose refCount reaches zero puts itself at
 * the head of textures instead of being deleted, and the tail is trimmed once the list exceeds
 * maxSize. After destroyed is set, a release deletes the GL texture directly. Either way the
 * texture's releaseCallback runs once and is then cleared.
 */
package app.gl.texture;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;

public class TexturePool {


    public class PooledTexture extends GlTexture {
        public String key;
        public TexturePool.OnTextureReleased releaseCallback;


        /**
         * Deletes the GL texture only; the list and callback are left untouched.
         */
        public static void destroy(PooledTexture tex) {
            GLES20.glDeleteTextures(1, new int[]{tex.textureId}, 0);
        }

        /**
         * Storage is always allocated without content: null is passed for pixels.
         */
        public PooledTexture(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer pixels) {
            super(target, level, internalFormat, width, height, border, format, type, null);
        }

        @Override
        public void deleteTexture() {
            final TexturePool pool = TexturePool.this;
            Objects.requireNonNull(pool);
            if (pool.destroyed) {
                GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            } else {
                pool.textures.addFirst(this);
                // 如果超过上限剔除一下
                if (pool.textures.size() > pool.maxSize) {
                    // e.g. with maxSize 50, a 51st entry gives trim(1), which deletes the tail,
                    // the oldest entry.
                    pool.trim(pool.textures.size() - pool.maxSize);
                }
            }
            final TexturePool.OnTextureReleased callback = this.releaseCallback;
            if (callback != null) {
                callback.onRelease(this);
                this.releaseCallback = null;
            }
        }
    }

    public int maxSize;

    public final LinkedList<TexturePool.PooledTexture> textures;

    public boolean destroyed;

    public TexturePool() {
        this.maxSize = 100;
        this.textures = new LinkedList();
        this.destroyed = false;
        new HashSet<>();
    }

    public int size() {
        return this.textures.size();
    }

    /**
     * Removes and deletes up to remove entries from the tail, clamped to the list size; zero or a
     * negative count removes nothing.
     */
    public void trim(int remove) {
        final LinkedList<TexturePool.PooledTexture> textures = this.textures;
        int iterator = Math.min(remove, textures.size());

        while (iterator-- > 0) {
            PooledTexture texture = this.textures.removeLast();
            PooledTexture.destroy(texture);
        }
    }


    public interface OnTextureReleased {
        void onRelease(GlTexture texture);
    }
}
