/*
 * Keeps a sliding window of decoded animation frames ahead of a playback position, filled by one
 * background decode thread started in the constructor. Other threads move the window by writing
 * currentFrame. Each pass of renderLoop recomputes the window, drops entries of pending that fall
 * outside it, then decodes missing frames one at a time through getFrame. getFrame reuses a
 * BitmapLruCache entry or decodes an asset and caches it. Changes to pending are made under its
 * monitor and followed by notifyAll; setting stopped ends the loop, which releases the held frames
 * and any cache the renderer built itself.
 */
package app.render.frames;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import app.text.TextHelper;
import app.cache3.BitmapLruCache;
import app.cache.ref.BitmapCache;
import app.cache.ref.RefResPool;
import app.frameanim.FrameAnimLoader;
import app.json.BitmapUtils;
import app.util4.CollectionUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialFrameRenderer {

    public final String logTag;
    /**
     * Written by other threads to move the window. renderLoop takes a local copy each pass and
     * restarts whenever the field no longer matches it.
     */
    public volatile int currentFrame;
    public final ExecutorService decodeExecutor;
    public final BitmapLruCache cache;
    public final FrameSource frameSource;
    public BitmapLruCache.EntryRef lastFrame;
    public final int prefetchWindow;
    /**
     * Setting this ends renderLoop at its next check, which then releases every held frame.
     */
    public volatile boolean stopped;
    public volatile boolean running;
    /**
     * True only when the constructor built its own cache; renderLoop then releases that cache on
     * exit.
     */
    public boolean ownsCache;
    /**
     * Decoded frames as a contiguous run sorted by index, so the first and last entries are the
     * run's lower and upper bounds.
     */
    public final LinkedList<BitmapLruCache.EntryRef> pending;
    public final Comparator<BitmapLruCache.EntryRef> frameOrder;
    /**
     * Incremented by each construction to give each log tag its own suffix.
     */
    public static int instanceCount;
    // Read by SerialFramesView when it seeks past the end: wrap when true, clamp when false.
    public boolean loop;
    // Reusable probe for binary searches of pending by key.
    public BitmapLruCache.EntryRef searchKey;

    public SerialFrameRenderer(BitmapLruCache bitmapCache, FrameSource frameSource) {
        this.running = true;
        this.currentFrame = 0;
        this.clipRect = new Rect();
        this.destRect = new Rect();
        this.frameOrder = this::compareByIndex;
        this.logTag = TextHelper.newBuilder("SerialFrameRenderer").append(SerialFrameRenderer.instanceCount++).toString();
        // Without a cache, a private one is set up under its lock with a size limit of 1. The
        // initialized check throws rather than reconfigure a cache that was already set up.
        if (bitmapCache == null) {
            final BitmapLruCache newCache = new BitmapLruCache();
            this.cache = newCache;
            try {
                newCache.lock.lock();
                if (newCache.initialized) {
                    throw new IllegalStateException("has initialized before.");
                }
                newCache.limitSize = 1;
                newCache.availableLru = (android.util.LruCache) new BitmapCache((app.cache.ref.RefResPool) newCache, newCache.limitSize);
                newCache.initialized = true;
            }
            finally {
                newCache.lock.unlock();
            }
            this.ownsCache = true;
        }
        else {
            this.cache = bitmapCache;
        }
        this.frameSource = frameSource;
        this.prefetchWindow = 9;
        // pending exists before the decode thread below starts, because renderLoop uses it at
        // once. The thread is named for debugging and runs renderLoop with a window of 9 and this
        // renderer's cache.
        this.pending = new LinkedList<>();
        (this.decodeExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread thread =  new Thread(r);
            thread.setName("Serial Frames Decode");
            return thread;
        })).execute(() -> this.renderLoop(9, this.cache));
    }


    /**
     * Returns the cached ref for frame i, or decodes the frame on a miss. Returns null when
     * decoding fails; renderLoop releases each ref it keeps once it drops it.
     */
    public final BitmapLruCache.EntryRef getFrame(final int i) {
        final String key = this.buildCacheKey(i);
        BitmapLruCache.EntryRef entryRef = this.cache.obtain(key);
        if (entryRef == null) {
            Bitmap loadedFrame = null;
            final FrameAnimLoader frameLoader = (FrameAnimLoader) this.frameSource;
            try {
                final String frame = frameLoader.frames.get(i);
                // The asset path is frame_anim/<frameDir>/<name>, with the name taken by index
                // from the loader's frame list. A bad index or a decode error is logged and leaves
                // loadedFrame null.
                Bitmap bitmap = BitmapUtils.decodeAssetBitmap("frame_anim/" + frameLoader.frameDir + "/" + frame);
                loadedFrame = bitmap;
            }
            catch (Exception ex) {
                Log.e("RealTimeResponseImageCo", "decodeFrame: ", ex);
            }
            if (loadedFrame != null) {
                this.cache.lock.lock();
                try {
                    // another thread may have cached the frame meanwhile
                    entryRef = this.cache.obtain(key);
                    if (entryRef == null) {
                        entryRef = this.cache.acquire(key, loadedFrame, 1);
                    }
                    else {
                        // The duplicate decode is recycled so only the cached bitmap stays alive.
                        BitmapUtils.recycleBitmap(loadedFrame);
                    }
                }
                finally {
                    this.cache.lock.unlock();
                }
            }
        }
        return entryRef;
    }

    public final int parseFrameIndex(final String s) {
        // Reads the digits after the last '#', so a key like "walk#12" yields 12 even when the
        // directory name itself contains '#'.
        return Integer.parseInt(s.substring(s.lastIndexOf("#") + 1));
    }

    public final String buildCacheKey(final int i) {
        // Keys pair the frame directory with the index, such as "walk#12", so frames from
        // different directories in one cache do not collide.
        return ((FrameAnimLoader) this.frameSource).frameDir + "#" + i;
    }

    /**
     * Runs on the decode thread. The prefetchWindow parameter only sets the jump threshold further
     * down; the window size comes from the field of the same name.
     */
    public void renderLoop(final int prefetchWindow, BitmapLruCache bitmapCache) {
        try {
            final FrameAnimLoader frameLoader = (FrameAnimLoader)this.frameSource;
            final int frameCount = frameLoader.getFrameCount();
            while (!this.stopped) {
                final int currentFrame = this.currentFrame;
                int windowSize;
                // With 20 frames and a window of 9, frame 5 gives 9 frames (5..13). Frame 15 gives
                // 5 (15..19), so the window never runs past the last frame.
                if (currentFrame < frameCount - this.prefetchWindow) {
                    windowSize = this.prefetchWindow;
                }
                else {
                    windowSize = frameCount - currentFrame;
                }
                final int endFrame = currentFrame + windowSize - 1;
                // window is full and starts at the current frame: wait until the position moves
                if (this.pending.size() == windowSize) {
                    final int firstIndex = this.parseFrameIndex(this.pending.get(0).key);
                    // Timed 200 ms waits let the loop poll currentFrame and stopped even if
                    // nothing calls notify.
                    while (!this.stopped && currentFrame == this.currentFrame && this.pending.size() == windowSize && firstIndex == currentFrame) {
                        synchronized (this.pending) {
                            try {
                                this.pending.wait(200L);
                            }
                            catch (InterruptedException ex) {
                                throw new RuntimeException(ex);
                            }
                        }
                    }
                }
                // Any change of position restarts the pass, so the window is recomputed from the
                // new frame.
                if (currentFrame != this.currentFrame) {
                    continue;
                }
                // drop frames before the window
                while (!this.stopped && currentFrame == this.currentFrame && !this.pending.isEmpty() && this.parseFrameIndex(this.pending.get(0).key) < currentFrame) {
                    final BitmapLruCache.EntryRef entryRef;
                    synchronized (this.pending) {
                        entryRef = this.pending.remove(0);
                        this.pending.notifyAll();
                    }
                    // Released after the entry has left pending, outside its monitor.
                    entryRef.release();
                }
                if (currentFrame != this.currentFrame) {
                    continue;
                }
                // drop frames after the window
                while (!this.stopped && currentFrame == this.currentFrame && !this.pending.isEmpty() && this.parseFrameIndex(this.pending.get(this.pending.size() - 1).key) > endFrame) {
                    final BitmapLruCache.EntryRef entryRef;
                    synchronized (this.pending) {
                        entryRef = this.pending.remove(this.pending.size() - 1);
                        this.pending.notifyAll();
                    }
                    entryRef.release();
                }
                if (currentFrame != this.currentFrame) {
                    continue;
                }
                // decode one frame at a time, extending the decoded range backwards or forwards
                while (!this.stopped) {
                    int frameIndex;
                    int insertAt;
                    if (this.pending.isEmpty()) {
                        frameIndex = currentFrame;
                        insertAt = 0;
                    }
                    else {
                        // When the run starts after currentFrame, the frame just before it is
                        // decoded and prepended. Otherwise the frame after the last one is
                        // appended until the last reaches endFrame. Example: at frame 5 with 7..9
                        // pending, it decodes 6, then 5, then 10 up to 13.
                        frameIndex = this.parseFrameIndex(this.pending.get(0).key);
                        if (currentFrame < frameIndex) {
                            --frameIndex;
                            insertAt = 0;
                        }
                        else {
                            frameIndex = this.parseFrameIndex(this.pending.get(this.pending.size() - 1).key);
                            if (endFrame <= frameIndex) {
                                break;
                            }
                            ++frameIndex;
                            insertAt = this.pending.size();
                        }
                    }
                    final BitmapLruCache.EntryRef frame = this.getFrame(frameIndex);
                    synchronized (this.pending) {
                        if (frame != null) {
                            // Inserting only at the front or back keeps pending sorted and
                            // contiguous without calling frameOrder.
                            this.pending.add(insertAt, frame);
                        }
                        this.pending.notifyAll();
                    }
                    if (frame == null) {
                        // A failed decode waits before the pass restarts instead of retrying at once.
                        synchronized (this.pending) {
                            try {
                                this.pending.wait(200L);
                            }
                            catch (InterruptedException ex) {
                                throw new RuntimeException(ex);
                            }
                        }
                        break;
                    }
                    // Stops once the window is full, or when the position has moved backwards or
                    // more than prefetchWindow / 2 frames forward (4 with 9). The outer pass can
                    // then trim first; smaller forward moves keep extending the run.
                    if (this.pending.size() == windowSize || (this.currentFrame < currentFrame || this.currentFrame - currentFrame > prefetchWindow / 2)) {
                        break;
                    }
                }
            }
            synchronized (this.pending) {
                // After stopping, every held ref is released and the list emptied; an owned cache
                // is then released as well.
                CollectionUtil.forEach(this.pending, RefResPool.RefHolder::release);
                this.pending.clear();
                if (this.ownsCache && bitmapCache != null) {
                    bitmapCache.release(true);
                }
            }
        }
        catch (Exception ex) {
            // Any exception, including an interrupt rethrown from a wait, ends the decode thread
            // after logging.
            Log.e(this.logTag, "SerialFrameRenderer: ", ex);
        }
    }
    public final  Rect clipRect;
    public final  Rect destRect;


    /**
     * Orders refs numerically by the index in their keys, so "a#2" sorts before "a#10", unlike
     * plain string order.
     */
    public int compareByIndex(final BitmapLruCache.EntryRef obj, final BitmapLruCache.EntryRef other) {
        return Integer.compare(this.parseFrameIndex(obj.key), this.parseFrameIndex(other.key));
    }
}
