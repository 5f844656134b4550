package app.cache.tag;

import android.util.LruCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Lists resources per normalized tag, in use or idle. refCounts holds the reference
 * count of each resource.
 */
@SuppressWarnings("SameParameterValue")
public abstract class TagResPool<Tag, Res> {
	
	public final String tag = getClass().getSimpleName();
	
	public boolean initialized;
	public LruCache<Res, Res> lruCache;
	
	public int cachedSize;
	public int cacheLimit;
	public final Map<Tag, LinkedList<Res>> inUse = new HashMap<>();
	public final Map<Res, Integer> refCounts = new HashMap<>();
	public final Map<Tag, LinkedList<Res>> idle = new HashMap<>();
	
	/**
	 * Must use the same unit as cacheLimit and cachedSize, because TagResCache uses it for both its
	 * LRU limit and cachedSize.
	 */
	public abstract int sizeOf(Res res);
	
	/**
	 * 整理一个对象，让它能够标识出 可用性
	 *
	 * @param obj --
	 * @return 整理后的对象
	 */
	public abstract Tag copyKey(Tag obj);
	
	/**
	 * Adds the list's element count, not its sizeOf total, to size[0]. A null list adds nothing.
	 * The array serves as an out parameter.
	 */
	public static void addToCount(int[] size, Object key, LinkedList<?> list) {
		if (list != null) {
			size[0] += list.size();
		}
	}
	
	@Override
	public String toString() {
		return "LruTagResPoolBase{" +
				"TAG='" + tag + '\'' +
				", initialized=" + initialized +
				", cacheLimit=" + cacheLimit +
				", cachedSize=" + cachedSize +
				", inUse=" + inUse +
				", refCounts=" + refCounts +
				", idle=" + idle +
				", availableLruTrimHelper=" + lruCache +
				'}';
	}
}
