/*
 * Checks the texture pool of the renderer in this package. A texture returns to the pool only when
 * its last reference is recycled, and obtainTexture reuses a pooled texture only for the same
 * size. A released renderer pools nothing, and a full pool of 50 drops its oldest entry.
 */
package app.gl.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexturePoolTest {

    @Test
    public void lastReleasePoolsTextureForReuse() {
        OffscreenRenderer gl = new OffscreenRenderer();
        GlTexture texture = gl.obtainTexture(64, 32);
        // The texture now has two references, so the first recycle only drops one and the pool
        // stays empty.
        texture.retain();
        gl.recycleTexture(texture);
        assertEquals(0, gl.texturePool.size());
        gl.recycleTexture(texture);
        assertEquals(1, gl.texturePool.size());

        // A 32×64 request must not take the pooled 64×32 texture, while the matching size gets the
        // same object back with one reference.
        assertNotEquals(texture.textureId, gl.obtainTexture(32, 64).textureId);
        assertSame(texture, gl.obtainTexture(64, 32));
        assertEquals(1, texture.refCount);
        assertEquals(0, gl.texturePool.size());

        gl.release();
        // After release, recycling no longer puts the texture in the pool.
        gl.recycleTexture(texture);
        assertEquals(0, gl.texturePool.size());
    }

    @Test
    public void fullPoolDropsOldestTexture() {
        OffscreenRenderer gl = new OffscreenRenderer();
        GlTexture[] textures = new GlTexture[51];
        for (int i = 0; i < textures.length; i++) {
            textures[i] = gl.obtainTexture(8, 8);
        }
        for (GlTexture texture : textures) {
            gl.recycleTexture(texture);
        }
        // 51 textures recycled into a pool of 50: the first one in is the one dropped.
        assertEquals(50, gl.texturePool.size());
        assertFalse(gl.texturePool.textures.contains(textures[0]));
    }
}
