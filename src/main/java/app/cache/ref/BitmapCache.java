/*
 * Caches idle bitmap holders of a RefResPool, sized by the pool's sizeOf; an eviction shrinks the
 * pool's counters and recycles the bitmap.
 */
package app.cache.ref;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.json.BitmapUtils;

public class BitmapCache extends LruCache<Object, RefResPool<Object, Bitmap>.RefHolder> {
	
	public final RefResPool<Object, Bitmap> pool;
	
	public BitmapCache(RefResPool<Object, Bitmap> pool, int maxSize) {
		super(maxSize);
		this.pool = pool;
	}
	
	@Override
	public void entryRemoved(boolean evicted, Object key, RefResPool<Object, Bitmap>.RefHolder oldValue, RefResPool<Object, Bitmap>.RefHolder newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		if (evicted) {
			// Only true evictions are counted here, so a replaced or explicitly removed entry
			// leaves curSize and curRefHolderCnt unchanged.
			pool.curSize -= pool.sizeOf(key, oldValue.res);
			Bitmap res = oldValue.res;
			if (res != null) {
				BitmapUtils.recycleBitmap(res);
			}
			pool.curRefHolderCnt--;
		}
	}
	
	@SuppressWarnings("EmptyMethod")
	@Override
	public int sizeOf(Object key, RefResPool<Object, Bitmap>.RefHolder value) {
		return pool.sizeOf(key, value.res);
	}
	
}
