/*
 * Plays a frame sequence by turning a target time in microseconds into a frame index at 30 frames
 * per second and drawing that frame's bitmap from the renderer's pending list. A renderer is built
 * when the view is attached or given a model, and released on detach or when the frame directory
 * changes. While playing, scheduleNextFrame posts a 30 ms tick that seeks and then schedules the
 * next tick. seekToUs and onDraw share the lock on renderer.pending: a seek updates currentFrame
 * and wakes any draw that is waiting for its frame to show up in that list.
 */
package com.prilaren.vavcomposition.serialframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.render.frames.FrameSource;
import app.render.frames.SerialFrameRenderer;
import app.gfx.core.MainThreads;
import app.cache3.BitmapLruCache;
import app.cache.ref.RefResPool;
import app.frameanim.FrameAnimLoader;
import app.json.BitmapUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Plays a frame sequence. The model is always cast to FrameAnimLoader, and a renderer exists
 * only between attach and detach.
 */
public class SerialFramesView extends View {

    public FrameSource model;
    /**
     * Last requested position, stored before any clamping and kept while there is no renderer, so
     * createRenderer can seek back to it.
     */
    public long targetUs = 0;
    public boolean loop = false;
    /**
     * Can be set before attach; createRenderer then starts ticking. It is cleared when non-looping
     * playback has reached the end.
     */
    public boolean playing;
    public SerialFrameRenderer renderer;
    public BitmapLruCache cache;
    public Runnable endListener;
    /**
     * The posted tick, removed before the next one is posted so only one chain runs.
     */
    public Runnable pendingTick;
    /*
    0: fit the whole frame inside the view
    1: fill the view, cropping the overflow
     */
    public int scaleType = 0;

    /**
     * Passes 0 as the default style attribute, so only the XML attributes style the view.
     */
    public SerialFramesView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Each tick moves 30,000 µs forward. Looping wraps, so with a duration of 1,000,000 µs,
     * 990,000 becomes 20,000. Without looping it clamps instead: 990,000 becomes 1,000,000, and
     * the end listener runs right away, one tick before that final seek is drawn. The next call
     * then finds targetUs equal to the duration and clears playing.
     */
    public final void scheduleNextFrame(){
        if (playing && renderer != null){
            if (loop || targetUs < ((FrameAnimLoader) model).getFrameDuration()){
                long nextTime = targetUs + TimeUnit.MILLISECONDS.toMicros(30L);
                if (loop) {
                    nextTime = nextTime % ((FrameAnimLoader) model).getFrameDuration();
                } else {
                    if (nextTime >= ((FrameAnimLoader) model).getFrameDuration()){
                        nextTime = ((FrameAnimLoader) model).getFrameDuration();
                        if (endListener != null){
                            endListener.run();
                        }
                    }
                }
                final long finalNextTime = nextTime;
                removeCallbacks(pendingTick);
                // The tick seeks first and then reschedules. Once the renderer is released, the
                // seek only stores the time and the reschedule stops, so the chain ends after one
                // more tick.
                pendingTick = () -> {
                    seekToUs(finalNextTime);
                    scheduleNextFrame();
                };
                postDelayed(pendingTick, 30L);
            } else {
                playing = false;
            }
        }
    }

    /**
     * Does nothing while a renderer exists or there is no model. The seek restores the stored
     * position, and play resumes ticking if playback was on before the renderer went away.
     */
    public final void createRenderer(){
        if (renderer == null && model != null){
            renderer = new SerialFrameRenderer(cache, model);
            renderer.loop = loop;
            seekToUs(targetUs);
            if (playing){
                play();
            }
        }
    }

    public void play(){
        playing = true;
        scheduleNextFrame();
    }

    /**
     * Shuts down the decode executor only once per renderer. Its stopped flag makes seekToUs and
     * onDraw throw if they are ever handed this renderer again.
     */
    public final void releaseRenderer(){
        if (renderer != null){
            if (!renderer.stopped) {
                renderer.stopped = true;
                renderer.currentFrame = 0;
                renderer.decodeExecutor.shutdown();
            }
            renderer = null;
        }
    }

    public void seekToFraction(float fraction){
        if (model == null){
            return;
        }
        // The upper bound keeps the time below the full duration, so a fraction of 1.0 with a
        // 2,000,000 µs duration seeks to 1,999,800 µs.
        fraction = BitmapUtils.clampFloat(
                fraction,
                0,
                0.9999f);
        seekToUs((long) (fraction * ((FrameAnimLoader) model).getFrameDuration()));
    }

    public void seekToUs(long us){
        targetUs = us;
        if (renderer != null){
            if (renderer.stopped) {
                throw new IllegalStateException("abandoned.");
            }
            long duration = ((FrameAnimLoader) renderer.frameSource).getFrameDuration();
            // Negative times become 0. Past the end, looping takes the time modulo duration + 1,
            // and otherwise it pins to the duration.
            if (us < 0) {
                us = 0;
            } else if (us > duration) {
                if (renderer.loop) {
                    us %= duration + 1;
                } else {
                    us = duration;
                }
            }
            FrameAnimLoader frameModel = (FrameAnimLoader) renderer.frameSource;
            long frameTime = us % (frameModel.getFrameDuration() + 1);
            int frameCount = frameModel.getFrameCount();
            // frames are laid out at 30 per second
            int frameIndex = (int) (frameTime * 1.0 / (TimeUnit.SECONDS.toMicros(1L) * 1.0 / 30.0)) % frameCount;
            renderer.currentFrame = frameIndex;
            // wake up whoever waits on the frame list
            synchronized (renderer.pending) {
                // Wakes an onDraw that is blocked in pending.wait, so it rebuilds its key for the
                // new currentFrame.
                renderer.pending.notifyAll();
            }
        }
        // Requests a redraw even without a renderer. In that case onDraw draws nothing.
        invalidate();
    }

    public FrameSource getModel() {
        return model;
    }

    public long getTargetUs() {
        return targetUs;
    }

    /**
     * A model with the same frame directory keeps the existing renderer, because createRenderer
     * does nothing while one exists. A different directory forces a new renderer to be built.
     */
    public void setModel(FrameSource model, BitmapLruCache cache) {
        MainThreads.assertMainThread();
        if (this.model != null){
            if (!TextUtils.equals(((FrameAnimLoader) this.model).frameDir, ((FrameAnimLoader) model).frameDir)){
                releaseRenderer();
            }
        }
        this.model = model;
        this.cache = cache;
        // When the view is detached, the renderer is built later by onAttachedToWindow.
        if (isAttachedToWindow()){
            createRenderer();
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        createRenderer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRenderer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SerialFrameRenderer renderer = this.renderer;
        if (renderer != null){
            int scaleType = this.scaleType;
            // A canvas with no area skips drawing entirely.
            if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
                if (renderer.stopped) {
                    throw new IllegalStateException("abandoned.");
                }
                FrameAnimLoader frameModel = (FrameAnimLoader) renderer.frameSource;
                int frameWidth = frameModel.frameWidth;
                int frameHeight = frameModel.frameHeight;
                // The source rectangle is always the whole frame. Only the destination changes
                // with the scale type.
                renderer.clipRect.set(0, 0, frameWidth, frameHeight);
                if (scaleType == 0) {
                    // fit the whole frame inside the canvas
                    Rect dst = renderer.destRect;
                    int width = canvas.getWidth();
                    int height = canvas.getHeight();
                    double aspect = frameWidth * 1.0F / frameHeight;
                    if (width <= 0 || height <= 0 || Double.isNaN(aspect) || aspect <= 0.0) {
                        throw new IllegalArgumentException("args invalid.  " + width + " " + height + " " + aspect);
                    }
                    if (dst == null) {
                        dst = new Rect();
                    }
                    // Example: a 1920x1080 frame (aspect 1.78) on a 1000x1000 canvas is wider than
                    // the canvas. It spans the full width with a height of 562, starting at top
                    // 219, which leaves equal bands above and below.
                    if (aspect > width * 1.0 / height) {
                        dst.left = 0;
                        dst.right = width;
                        int scaledHeight = (int) (dst.width() / aspect);
                        dst.top = (height - scaledHeight) / 2;
                        dst.bottom = dst.top + scaledHeight;
                    } else {
                        dst.top = 0;
                        dst.bottom = height;
                        int scaledWidth = (int) (dst.height() * aspect);
                        dst.left = (width - scaledWidth) / 2;
                        dst.right = dst.left + scaledWidth;
                    }
                } else {
                    // Only the values 0 and 1 are accepted. Any other scale type throws here on
                    // the first draw.
                    if (scaleType != 1) {
                        throw new RuntimeException("???" + scaleType);
                    }
                    // fill the canvas, cropping the overflow
                    Rect dst = renderer.destRect;
                    int width = canvas.getWidth();
                    int height = canvas.getHeight();
                    double aspect = frameWidth * 1.0F / frameHeight;
                    if (width <= 0 || height <= 0 || aspect <= 0.0) {
                        throw new IllegalArgumentException("args invalid.");
                    }
                    if (dst == null) {
                        dst = new Rect();
                    }
                    // Here the same 1920x1080 frame on a 1000x1000 canvas takes the full height,
                    // 1777 wide, from left -388. The canvas clips the parts that stick out on each
                    // side.
                    if (aspect > width * 1.0 / height) {
                        dst.top = 0;
                        dst.bottom = height;
                        int scaledWidth = (int) (dst.height() * aspect);
                        dst.left = (width - scaledWidth) / 2;
                        dst.right = dst.left + scaledWidth;
                    } else {
                        dst.left = 0;
                        dst.right = width;
                        int scaledHeight = (int) (dst.width() / aspect);
                        dst.top = (height - scaledHeight) / 2;
                        dst.bottom = dst.top + scaledHeight;
                    }
                }
                // Shares this lock with seekToUs. The reusable probe key must be unreferenced, and
                // pending must be sorted by frameOrder for the binary search.
                synchronized (renderer.pending) {
                    // The probe entry is created once per renderer and reused on every draw by
                    // rewriting its key.
                    if (renderer.searchKey == null) {
                        renderer.searchKey = renderer.cache.new EntryRef("", null);
                    }
                    RefResPool.RefHolder searchKey = renderer.searchKey;
                    String framePath = renderer.buildCacheKey(renderer.currentFrame);
                    if (searchKey.refCount > 0) {
                        throw new RuntimeException("???");
                    }
                    searchKey.key = framePath;
                    // A negative result means the current frame's bitmap is not in the pending
                    // list yet.
                    int index = Collections.binarySearch(renderer.pending, renderer.searchKey, renderer.frameOrder);
                    long startMs = System.currentTimeMillis();
                    // wait up to one second for the current frame to be loaded
                    for (; index < 0; index = Collections.binarySearch(renderer.pending, renderer.searchKey, renderer.frameOrder)) {
                        // Gives up on this draw after about one second, leaving the canvas without
                        // a frame. The loop waits in 5 ms slices.
                        if (System.currentTimeMillis() - startMs > 1000L) {
                            return;
                        }
                        try {
                            // Waiting releases the lock. The path is re-read afterwards because a
                            // seek may have changed currentFrame.
                            renderer.pending.wait(5L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        RefResPool.RefHolder retryKey = renderer.searchKey;
                        String retryPath = renderer.buildCacheKey(renderer.currentFrame);
                        if (retryKey.refCount > 0) {
                            throw new RuntimeException("???");
                        }
                        retryKey.key = retryPath;
                    }
                    RefResPool.RefHolder found = (BitmapLruCache.EntryRef) renderer.pending.get(index);
                    Bitmap bitmap;
                    if (found == null) {
                        bitmap = null;
                    } else {
                        bitmap = (Bitmap) found.res;
                    }
                    // An entry whose resource is null draws nothing.
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, renderer.clipRect, renderer.destRect, null);
                    }
                }
            }
        }
    }

    /**
     * Also updates a live renderer, so seekToUs starts wrapping or clamping right away.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (renderer != null){
            renderer.loop = loop;
        }
    }

    public void setOnEndListener(Runnable endListener) {
        this.endListener = endListener;
    }

    /**
     * Does not invalidate. The new mode shows on the next draw.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

}
