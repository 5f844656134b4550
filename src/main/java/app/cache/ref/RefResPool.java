/*
 * Reference-counts resources by key: retain puts a holder into inUse when its count leaves zero,
 * and release moves it to the availableLru cache once the count returns to zero. When curSize
 * reaches limitSize, trimAvailable sweeps every zero-count holder out of inUse and shrinks
 * availableLru to half the limit. All of these paths share one ReentrantLock, which the same
 * thread may take again while already holding it.
 */
package app.cache.ref;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import app.json.BitmapUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 引用资源对象池
 * 可回收复用
 */
public abstract class RefResPool<K, T> {
	public final String tag = getClass().getSimpleName();
	
	public volatile boolean initialized;                 // 是否已初始化
	
	public int limitSize;                             // 资源 可用+未被回收 长度的限制
	public int curSize;                               // 资源 可用+未被回收 当前长度
	public final Map<K, RefHolder> inUse = new HashMap<>(); // 被引用资源, key->Obj
	public LruCache<K, RefHolder> availableLru;  // 可用资源，等待被重用
	
	public int curRefHolderCnt;                       // 当前RefHolder对象数量
	
	public final ReentrantLock lock = new ReentrantLock();
	
	
	/**
	 * 计算资源大小
	 *
	 * @param key   key
	 * @param value value
	 * @return 资源大小
	 */
	public abstract int sizeOf(K key, T value);
	
	/**
	 * If shouldRecycleBitmap is false, any holder still in inUse makes this throw before anything
	 * is cleared; otherwise those bitmaps are recycled, so every res must be a Bitmap.
	 * availableLru must be non-null, and evictAll runs the cache's eviction callback for each idle
	 * holder before the counters are zeroed.
	 */
	public void release(boolean shouldRecycleBitmap) {
		try {
			lock.lock();
			if (shouldRecycleBitmap) {
				for (RefHolder refHolder : inUse.values()) {
					if (refHolder.res != null) {
						BitmapUtils.recycleBitmap((Bitmap) refHolder.res);
					}
				}
			} else {
				if (!inUse.isEmpty()) {
					Log.e(tag, "release: " + inUse);
					throw new IllegalStateException("mem leak: " + inUse.size());
				}
			}
			inUse.clear();
			availableLru.evictAll();
			availableLru = null;
			curRefHolderCnt = curSize = limitSize = 0;
			initialized = false;
		} finally {
			lock.unlock();
		}
	}
	
	public static <K, T> void makeAvailable(RefResPool<K, T> pool, RefResPool<K, T>.RefHolder refHolder) {
		// Requires an initialized pool; a holder whose count is still above zero stays in inUse.
		BitmapUtils.checkTrue(() -> "" + pool.initialized, () -> pool.initialized);
		if (refHolder.refCount == 0) {
			RefResPool<K, T>.RefHolder removed = pool.inUse.remove(refHolder.key);
			BitmapUtils.checkTrue(() -> describeRef(refHolder), () -> removed != null);
			
			pool.availableLru.put(refHolder.key, refHolder);
			
			pool.trimAvailable();
		}
	}
	
	public static <K, T> String describeRef(RefResPool<K, T>.RefHolder refHolder) {
		return refHolder + " " + refHolder.key;
	}
	
	public final void trimAvailable() {
		if (curSize >= limitSize) {
			// Example: a limitSize of 100 gives 50, so after the sweep availableLru keeps at most
			// 50 units of idle resources.
			int trimHelperMaxSize = (int) (limitSize / 2.0f);         // 半数缓存
			try {
				lock.lock();
				Iterator<Map.Entry<K, RefHolder>> iterator = inUse.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<K, RefHolder> entry = iterator.next();
					RefHolder ref = entry.getValue();
					if (ref.refCount == 0) {                                                  // 该缓存已经被没有引用，则“转移”至辅助缓存
						iterator.remove();
						availableLru.put(entry.getKey(), ref);
					}
				}
				
				availableLru.trimToSize(trimHelperMaxSize);
			} finally {
				lock.unlock();
			}
		}
	}
	
	public abstract class RefHolder {
		public K key;
		public T res;
		public int refCount = 0;
		
		public RefHolder(K key, T res) {
			this.key = key;
			this.res = res;
		}
		
		public void retain(int cnt) {
			try {
				lock.lock();
				if (cnt < 0) {
					throw new IllegalArgumentException("ref cnt -> " + cnt);
				}
				int origin = refCount;
				refCount += cnt;
				// Only the first retain from zero registers the holder, so inUse holds each key
				// once while its count is positive.
				if (origin == 0) {
					inUse.put(key, this);
				}
			} finally {
				lock.unlock();
			}
		}
		
		public void release() {
			try {
				lock.lock();
				// After release(boolean) has reset the pool, holders are ignored here instead of
				// being moved into a null availableLru.
				if (initialized) {
					refCount--;
					makeAvailable(RefResPool.this, this);
				}
			} finally {
				lock.unlock();
			}
		}
		
		@Override
		public String toString() {
			return "AbsRefHolder{" +
					"refCount=" + refCount +
					'}';
		}
	}
	
	@Override
	public String toString() {
		return "LruRefResPoolBase{" +
				"TAG='" + tag + '\'' +
				", initialized=" + initialized +
				", limitSize=" + limitSize +
				", curSize=" + curSize +
				", curRefHolderCnt=" + curRefHolderCnt +
				", inUse=" + inUse +
				", availableLruTrimHelper=" + availableLru +
				", reentrantLock=" + lock +
				'}';
	}
	
}
