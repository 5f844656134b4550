/*
 * Reference-counted pool of Bitmaps keyed by string and sized in bytes; acquire registers or
 * revives a holder with a starting count, and obtain adds one reference to an existing holder,
 * both under the pool lock.
 */
package app.cache3;

import android.graphics.Bitmap;

import app.cache.ref.RefResPool;

public final class BitmapLruCache extends RefResPool<String, Bitmap> {
  @Override
  public int sizeOf(String key, Bitmap value) {
    return value == null ? 0 : value.getByteCount();
  }

  public EntryRef acquire(String key, Bitmap value, int initRefCount) {
    try {
      lock.lock();
      if (inUse.containsKey(key)) {
        throw new IllegalStateException(
            "key: " + key + " already existed!");
      }
      if (key == null || initRefCount <= 0) {
        throw new IllegalArgumentException(
            "key->" + key + " initRefCount->" + initRefCount);
      }
  
      // A holder parked in availableLru is reused and keeps its own bitmap, so the passed value is
      // dropped and the size totals stay unchanged; only a new holder adds its bytes and count.
      RefHolder entryRef = availableLru.remove(key);
      if (entryRef == null) {
        entryRef = new EntryRef(key, value);
        curSize += sizeOf(key, value);
        curRefHolderCnt++;
      }
      entryRef.retain(initRefCount);
      trimAvailable();
      return (EntryRef) entryRef;
    } finally {
      lock.unlock();
    }
  }
  
  public EntryRef obtain(String key) {
    try {
      lock.lock();
      // Looks in the in-use holders before the available ones, and returns null with no reference
      // taken when neither holds the key.
      RefHolder entryRef = inUse.get(key);
      if (entryRef == null) {
        entryRef = availableLru.remove(key);
      }
      if (entryRef != null) {
        entryRef.retain(1);
      }
      return (EntryRef) entryRef;
    } finally {
      lock.unlock();
    }
  }
  
  public final class EntryRef extends RefHolder {
    public EntryRef(String key, Bitmap value) {
      super(key, value);
    }
  }
}
