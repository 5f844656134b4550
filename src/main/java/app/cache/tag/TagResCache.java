package app.cache.tag;

import android.util.LruCache;

import app.geometry.Size2;
import e.i.o.g.pool.FramebufferPool;
import app.gl.render.FrameBuffer;
import app.gl.render.Texture2D;

import java.util.Collection;

public class TagResCache extends LruCache<Object, Object> {
	
	public final TagResPool pool;
	
	public TagResCache(TagResPool pool, int maxSize) {
		super(maxSize);
		this.pool = pool;
	}
	
	@Override
	public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		// Every value must be a FrameBuffer whose target is a Texture2D; anything else throws
		// ClassCastException.
		FrameBuffer frameBuffer = (FrameBuffer) oldValue;
		Size2 size = ((Texture2D) frameBuffer.getColorAttachment()).size;
		FramebufferPool.SizeKey sizeKey = new FramebufferPool.SizeKey(size.width, size.height);
		// Every cached framebuffer must also be listed in idle under its size. Otherwise objs
		// is null and this throws.
		Collection<?> objs = (Collection<?>) pool.idle.get(sizeKey);
		objs.remove(oldValue);
		// Empty lists are dropped, so idle never keeps a size with nothing in it.
		if (objs.isEmpty()) {
			pool.idle.remove(sizeKey);
		}
		// Any removal unlists the buffer, but only eviction subtracts its size and destroys the GL
		// framebuffer.
		if (evicted) {
			pool.cachedSize -= pool.sizeOf(oldValue);
			// 需要销毁的资源
			FrameBuffer.release(frameBuffer);
		}
	}
	
	@SuppressWarnings({"EmptyMethod", "RedundantSuppression"})
	@Override
	public int sizeOf(Object key, Object value) {
		return pool.sizeOf(value);
	}
	
}
