/*
 * Pools framebuffers that each own one RGBA texture, keyed by texture size. obtain hands out an
 * idle framebuffer of the requested size or creates a new one, then records it as in use with a
 * reference count. recycle decrements that count and, when it reaches zero, moves the framebuffer
 * to the idle list and the LRU cache. init must run before obtain or recycle because it creates
 * the LRU both of them use, and release clears the in-use state and evicts the LRU. Whenever
 * cachedSize exceeds cacheLimit, the LRU is trimmed to half the limit.
 */
package e.i.o.g.pool;

import android.opengl.GLES20;
import android.util.Log;

import app.text.TextHelper;
import app.gl.render.BaseTexture;
import app.gl.render.ColorAttachment;
import app.gl.render.FrameBuffer;
import app.gl.render.FrameBufferTarget;
import app.gl.render.Texture2D;
import app.cache.tag.TagResCache;
import app.cache.tag.TagResPool;
import app.util4.TwoArgFunction;
import app.geometry.Size2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 带纹理的framebuffer对象池
 */
public class FramebufferPool implements Pool {

  @SuppressWarnings({"MismatchedQueryAndUpdateOfCollection"})
  public final Map<ColorAttachment, FrameBufferTarget> /*texture ref resources*/ textureResources = new HashMap<>();

  @SuppressWarnings("CanBeFinal")
  public final Map<ColorAttachment, Integer> textureRefCounts = new HashMap<>();

  /**
   * Optional check on requested sizes. When set, a false result makes obtain throw; when null, any
   * size is accepted.
   */
  public TwoArgFunction<Integer, Integer, Boolean> sizeValidator = null;

  /**
   * 重复使用list
   */
  public final ResourceCache cache = new ResourceCache();

  /**
   *
   * @param cnt
   *          使用个数
   * @param w
   *          宽
   * @param h
   *          高
   * @param debugTag
   *          debug msg
   * @return 框架缓冲
   */
  public FrameBufferTarget obtain(int cnt, int w, int h, String debugTag) {
    checkSize(w, h);
    checkSize(w, h);
    // A SizeKey is used because ResourceCache.copyKey casts every stored key to SizeKey.
    Size2 size = new SizeKey(w, h);
    TagResPool cache = this.cache;
    Object instance = null;
    // cnt is the number of recycle calls needed before the framebuffer returns to idle. For
    // example, obtain with 2 needs two recycle calls.
    if (cnt <= 0) {
      throw new IllegalArgumentException(TextHelper.concatStringInt("refCnt->", cnt));
    }
    LinkedList idleList = (LinkedList) cache.idle.get(size);
    if (idleList == null) {
      idleList = new LinkedList<>();
      // A copy of the key is stored in the map rather than this local instance.
      cache.idle.put(cache.copyKey(size), idleList);
    }
    if (idleList.isEmpty()) {
      // 创建一个framebuffer实例并附上纹理
      int width = size.width;
      int height = size.height;
      // Non-positive sizes are only logged here; instance stays null and the throw below reports
      // the failure.
      if (width > 0 && height > 0) {
        ResourceCache.FramebufferResource fb = new ResourceCache.FramebufferResource();
        fb.debugTag = debugTag;
        Texture2D texture = new Texture2D();
        if (!texture.allocate(width, height, null, GLES20.GL_RGBA,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)) {
          Log.e("Tex2DFBPool", "createInstanceWithTexAttached: texture init fail");
        } else if (!fb.init()) {
          // The texture is destroyed on each failure after allocation, so a failed build leaves no
          // texture allocated.
          texture.destroy();
          Log.e("Tex2DFBPool", "createInstanceWithTexAttached: framebuffer init fail");
        } else {
          fb.attachColor(texture);
          if (fb.colorAttachment == null) {
            texture.destroy();
            fb.destroy();
            Log.e("Tex2DFBPool", "createInstanceWithTexAttached: attach color fail");
          } else {
            instance = fb;
          }
        }
      } else {
        Log.e("Tex2DFBPool", TextHelper.newBuilderFiveParts(
                "createInstanceWithTexAttached: illegal args ", width, " ", height, " ").
                append(debugTag).toString());
      }
      if (instance == null) {
        throw new IllegalStateException("create res failed ??? " + size);
      }
      // Only newly created framebuffers add to cachedSize, at 4 bytes per pixel. For example,
      // 1920x1080 adds 8,294,400. If the total then exceeds the limit, the LRU is trimmed to half
      // of it.
      cache.cachedSize += cache.sizeOf(instance);
      int cacheLimit = cache.cacheLimit;
      if (cache.cachedSize > cacheLimit) {
        cache.lruCache.trimToSize(cacheLimit / 2);
      }
    } else {
      // The last idle entry is reused, and its LRU entry is dropped while it is in use.
      instance = idleList.getLast();
      cache.lruCache.remove(instance);
    }
    LinkedList inUseList = (LinkedList) cache.inUse.get(size);
    if (inUseList == null) {
      inUseList = new LinkedList<>();
      cache.inUse.put(cache.copyKey(size), inUseList);
    }
    inUseList.add(instance);
    // The count set here is the one recycle decrements. An earlier count for the same instance is
    // overwritten, not added to.
    cache.refCounts.put(instance, cnt);
    FrameBufferTarget ret = (FrameBufferTarget) instance;
    ((ResourceCache.FramebufferResource) ret).debugTag = debugTag;
    return ret;
  }

  public final void checkSize(int w, int h) {
    TwoArgFunction<Integer, Integer, Boolean> validator = sizeValidator;
    if (validator == null) {
      return;
    }
    Boolean legal = validator.apply(w, h);
    if (!legal) {
      throw new RuntimeException(TextHelper.concatFourParts("??? ", w, " ", h));
    }
  }

  /**
   * Totals only the in-use lists, passing each size key and list to TagResPool.addToCount. Idle
   * framebuffers are not counted.
   */
  public int getCachedSize() {
    TagResPool cache = this.cache;
    int[] count = {0};
    for (Iterator iterator = cache.inUse.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry) iterator.next();
      TagResPool.addToCount(count, entry.getKey(), (LinkedList) entry.getValue());
    }
    return count[0];
  }

  @SuppressWarnings("SameParameterValue")
  public void init(int cacheLimit) {
    TagResPool cache = this.cache;
    if (cache.initialized) {
      throw new IllegalStateException("has initialized.");
    }
    Thread.currentThread();
    cache.cacheLimit = cacheLimit;
    cache.lruCache = new TagResCache(cache, cache.cacheLimit);
    cache.initialized = true;
  }

  public void recycle(FrameBufferTarget res) {
    TagResPool cache = this.cache;
    // Only FramebufferResource instances are accepted; any other target is logged and ignored.
    if (!(res instanceof ResourceCache.FramebufferResource)) {
      Log.e(cache.tag, "recycle: " + res + " not created by this pool.");
    } else {
      boolean stateOk;
      // A framebuffer that is uninitialized, or whose texture is no longer created, throws instead
      // of returning to the pool.
      if (!res.isInitialized()) {
        Log.e("Tex2DFBPool", "checkRecycledResState: " + res);
        stateOk = false;
      } else {
        stateOk = ((BaseTexture) res.getColorAttachment()).isCreated();
      }
      if (!stateOk) {
        throw new IllegalStateException("check Recycled Res State error: " + res);
      }
      // The key is rebuilt from the texture's size field, so that field must still match the size
      // used when obtain filed the framebuffer.
      Size2 texSize = ((Texture2D) res.getColorAttachment()).size;
      SizeKey key = new SizeKey(texSize.width, texSize.height);
      LinkedList inUseList = (LinkedList) cache.inUse.get(key);
      // Recycling a framebuffer that is not listed as in use is logged and ignored. This includes
      // a further recycle after its count has reached zero.
      if (inUseList == null || !inUseList.contains(res)) {
        Log.e(cache.tag, "recycle: res->" + res + " \u5df2\u7ecfrecycled??????????????????????????????????");
      } else {
        Integer refCount = (Integer) cache.refCounts.get(res);
        if (refCount == null || refCount.intValue() <= 0) {
          throw new IllegalStateException(res + "refCnt->" + refCount);
        }
        // On the last reference, the framebuffer moves from in-use to idle and enters the LRU.
        // Empty in-use lists are removed along with their key.
        if (refCount.intValue() - 1 == 0) {
          cache.refCounts.remove(res);
          inUseList.remove(res);
          if (inUseList.isEmpty()) {
            cache.inUse.remove(key);
          }
          LinkedList idleList = (LinkedList) cache.idle.get(key);
          if (idleList == null) {
            idleList = new LinkedList<>();
            cache.idle.put(cache.copyKey(key), idleList);
          }
          idleList.add(res);
          cache.lruCache.put(res, res);
          // cachedSize is not increased here, because the framebuffer was counted when it was
          // created.
          int cachedSize = cache.cachedSize;
          int cacheLimit = cache.cacheLimit;
          if (cachedSize > cacheLimit) {
            cache.lruCache.trimToSize(cacheLimit / 2);
          }
        } else {
          // Otherwise only one reference is dropped. For example, a count of 3 becomes 2 and the
          // framebuffer stays in use.
          cache.refCounts.put(res, refCount.intValue() - 1);
        }
      }
    }
  }

  public void release() {
    TagResPool cache = this.cache;
    if (cache.initialized) {
      HashSet nonEmptyLists = new HashSet<>();
      for (Iterator iterator = cache.inUse.values().iterator(); iterator.hasNext();) {
        LinkedList list = (LinkedList) iterator.next();
        if (!list.isEmpty()) {
          nonEmptyLists.add(list);
        }
      }
      nonEmptyLists.isEmpty();
      // Only the LRU entries go through evictAll. The in-use lists and reference counts are simply
      // cleared, and the idle map is left as it is.
      cache.inUse.clear();
      cache.refCounts.clear();
      cache.lruCache.evictAll();
      cache.lruCache = null;
      cache.cacheLimit = 0;
      cache.cachedSize = 0;
      // Clearing initialized allows init to be called again.
      cache.initialized = false;
    }
  }

  @Override
  public String toString() {
    return TextHelper.newBuilder("Tex2DFBPool{pool=")
            .append(cache).append(", ttt=")
            .append(textureResources).append(", tttRefCnt=")
            .append(textureRefCounts).append('}').toString();
  }

  /**
   * Size2 subclass used as the map key; the copy constructor backs ResourceCache.copyKey.
   */
  public static class SizeKey extends Size2 {
    public SizeKey(SizeKey other) {
      super(other.width, other.height);
    }

    public SizeKey(int width, int height) {
      super(width, height);
    }

  }

  public static class ResourceCache extends TagResPool {
    @Override
    public Object copyKey(Object key) {
      return new SizeKey((SizeKey) key);
    }

    @Override
    public int sizeOf(Object val) {
      // Estimates 4 bytes per pixel, matching the RGBA unsigned-byte texture that obtain
      // allocates.
      Texture2D color = (Texture2D) ((FrameBufferTarget) val).getColorAttachment();
      return 4 * color.getWidth() * color.getHeight();
    }

    public static final class FramebufferResource extends FrameBuffer {
      /**
       * Shared across all pools. It is incremented once per construction and never decremented by
       * this class.
       */
      public static int instanceCount = 0;
      public String debugTag;

      public FramebufferResource() {
        instanceCount++;
        debugTag = "";
      }

      @Override
      public String toString() {
        return TextHelper.newBuilder("fbId->").append(glId[0])
                .append("\tdebugTag->").append(debugTag).append("\t")
                .append(super.toString()).toString();
      }
    }

  }
}
