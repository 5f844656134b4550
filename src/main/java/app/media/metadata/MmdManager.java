/*
 * Loads media metadata once per source and file location on a single worker thread and caches the
 * result in memory. loadSync registers a callback under the requested key and blocks on a latch
 * until the worker, or a cache hit posted to the handler thread, delivers the metadata. The worker
 * and callers share cache and waiters under the lock object, which the worker waits on while no
 * key is pending.
 */
package app.media.metadata;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.util.Log;

import com.prilaren.vavcomposition.utils.file.FileLocation;

import app.util4.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"FieldCanBeLocal"})
public class MmdManager {
	
	public static MmdManager getInstance() {
		return Holder.INSTANCE;
	}
	
	// Empty array used only as the monitor that guards cache and waiters.
	public final int[] lock = new int[0];
	public final Map<MmdKey, MediaMetadata> cache = new HashMap<>();
	public final ArrayMap<MmdKey, List<MmdWaiter>> waiters = new ArrayMap<>();
	public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r);
		thread.setName("MmdManager");
		return thread;
	});
	public final HandlerThread handlerThread;
	public final Handler handler;
	
	public MmdManager(MmdManagerConfig config) {
		executor.execute(() -> {
			while (!Thread.interrupted()) {
				try {
					MmdKey key;
					List<MmdWaiter> waitList;
					synchronized (lock) {
						while (waiters.isEmpty()) {
							lock.wait();
						}
						key = waiters.keyAt(0);
						// The key is put back with the same list, so callers asking for it during
						// the load add their callbacks to this list and are answered by this load.
						waitList = waiters.removeAt(0);
						waiters.put(key, waitList);
					}
					MediaMetadata metaData;
					try {
						metaData = new MediaMetadata(key.source, key.location.path, key.location.path, key.location.fileFrom);
					} catch (Throwable t) {
						synchronized (lock) {
							// The key leaves waiters and its waiters receive null.
							waiters.remove(key);
							CollectionUtil.forEach(waitList, waiter -> {
								if (waiter.callback != null) {
									waiter.handler.post(() -> waiter.callback.onLoaded(null));
								}
							});
						}
						// Rethrown to the outer catch, which logs it and keeps the loop running
						// for the next key.
						throw t;
					}
					synchronized (lock) {
						waiters.remove(key);
						cache.put(key, metaData);
						CollectionUtil.forEach(waitList, waiter -> {
							if (waiter.callback != null) {
								// Each waiter gets its own MediaMetadata built from the cached
								// one, posted to that waiter's handler.
								waiter.handler.post(() -> waiter.callback.onLoaded(new MediaMetadata(metaData)));
							}
						});
					}
				} catch (Throwable t) {
					Log.e("MmdManager", "MmdManager: ", t);
				}
			}
		});
		
		handlerThread = new HandlerThread("HT_MmdManager");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}
	
	public final MediaMetadata load(MediaType2 type, FileLocation location, long timeout) {
		return loadSync(type, location, timeout, false);
	}
	
	public final MediaMetadata loadSync(MediaType2 source, FileLocation location, long timeout, boolean forceReload) {
		System.currentTimeMillis();
		CountDownLatch cdr = new CountDownLatch(1);
		MediaMetadata[] mmd = new MediaMetadata[]{null};
		// The callback stores the result and opens the latch, so await returns once any delivery
		// arrives, null included.
		MmdCallback callback = out -> {
			mmd[0] = out;
			cdr.countDown();
		};
		Handler hd = handler;
		if (hd == null) {
			throw new RuntimeException("???");
		}
		MmdKey key = new MmdKey(source, location);
		boolean cached = false;
		synchronized (lock) {
			// forceReload skips the cache lookup, but the fresh result still replaces the cached
			// entry.
			if (!forceReload) {
				MediaMetadata mediaMetadata = cache.get(key);
				if (mediaMetadata != null) {
					cached = true;
					hd.post(() -> callback.onLoaded(new MediaMetadata(mediaMetadata)));
				}
			}
			
			if (!cached) {
				List<MmdWaiter> waitList = waiters.get(key);
				if (waitList == null) {
					waitList = new ArrayList<>();
					waiters.put(key, waitList);
				}
				waitList.add(new MmdWaiter(hd, callback));
				// Wakes the worker if it is waiting on an empty waiters map.
				lock.notifyAll();
			}
		}
		try {
			// On timeout this returns null while the callback stays queued and runs later with no
			// effect on the caller.
			if (cdr.await(timeout, TimeUnit.MILLISECONDS)) {
				return mmd[0];
			}
			return null;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static class MmdKey {
		public MediaType2 source;
		public FileLocation location;
		
		public MmdKey(MediaType2 source, FileLocation location) {
			this.source = source;
			this.location = location;
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || MmdKey.class != o.getClass()) return false;
			MmdKey mmdKey = (MmdKey)o;
			// Sources compare by reference and locations by equals, matching hashCode's use of
			// both fields.
			return source == mmdKey.source && Objects.equals(location, mmdKey.location);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(source, location);
		}
	}
	
	public static final class MmdWaiter {
		public Handler handler;
		public MmdCallback callback;
		
		public MmdWaiter(Handler handler, MmdCallback callback) {
			this.handler = handler;
			this.callback = callback;
		}
	}
	
	public static class Holder {
		public static final MmdManager INSTANCE = new MmdManager(null);
	}
	
	public interface MmdCallback {
		void onLoaded(MediaMetadata metadata);
	}
}
