/*
 * Drives a preview that renders frames of a time range to an Android Surface and plays matching
 * audio. The constructor starts an EGL render thread, which initializes the engine and runs render
 * and release jobs in posting order, plus a single audio thread and a single scheduled event
 * thread. startLoop schedules onPlayTick every frameIntervalMs. Each tick turns wall-clock time
 * into a position, posts render work, blocks until the render thread catches up, and posts
 * callbacks to each listener's own Handler. Loop counters and the play task change under lock, and
 * pause and seekTo throw once released is set.
 */
package video.preview;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.util.ThreadUtils;
import video.audio.AudioConfig;
import app.gl.EglCore;
import app.gl.EglHandlerThread;
import app.gl.render.BindableSurface;
import app.gl.render.DefFrameBuffer;
import app.gfx.core.MainThreads;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PreviewController {


    public static final Set<String> deviceBlacklist = new HashSet<>();
    public static boolean debugLog = false;

    static {
        deviceBlacklist.add("SM-G5308W");
        deviceBlacklist.add("OE106");
    }

    /**
     * Wall-clock milliseconds recorded just after the first frame of a pass; later ticks measure
     * elapsed time from this value.
     */
    public long lastWallTime;
    public boolean paused;

    public volatile ScheduledFuture<?> playTask;
    /**
     * Current position in microseconds: ticks add elapsed microseconds to it, and renderFrame
     * receives it as timeUs.
     */
    public volatile long curTimeS;
    public volatile long endTime;

    /**
     * Restart state read by the delayed restart in onPlayTick; changed only under lock.
     */
    public volatile int loopsLeft;
    public volatile long loopDelay;
    public volatile long loopStart;

    public EglHandlerThread renderThread;
    public EglCore renderCore;
    public DefFrameBuffer renderer;
    /**
     * Surface the context is moved onto when the preview surface is destroyed or a render throws.
     */
    public EGLSurface previewFallbackSurface;
    public volatile EGLSurface previewEglSurface;
    public volatile Surface surface;

    public ExecutorService audioExecutor;
    public AudioTrack audioTrack;
    public long lastFrameTimeMs = -1;
    public long frameIntervalMs = 30; // frame interval to push renderer to update one frame
    public int width;
    public int height;
    public Handler handler;
    public volatile boolean released;
    public volatile ScheduledExecutorService eventExecutor;

    public AudioConfig audioFormat;

    public final int[] lock = new int[0];
    /**
     * Insertion-ordered, so callbacks go out in registration order; adding the same listener twice
     * has no effect.
     */
    public final LinkedHashSet<PreviewListener> listeners = new LinkedHashSet<>();
    public final EglCore eglCore;
    public final AudioSource audioSource;
    public final RenderEngine engine;

    public PreviewController(EglCore eglCore, RenderEngine engine, AudioSource audioSource) {
        this.eglCore = eglCore;
        this.engine = engine;
        this.audioSource = audioSource;
        // A single thread, so seeks, pause follow-ups, ticks and the final release run one at a
        // time in submit order.
        this.eventExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r);
            t.setName("Pre Event");
            return t;
        });

        this.renderThread = new EglHandlerThread("Pre Render", this.eglCore, 0);
        this.renderCore = this.renderThread.eglCore;
        this.previewFallbackSurface = this.renderThread.fallbackSurface;
        Runnable init = () -> {
            try {
                initEngine();
            } catch (Exception e) {
                Log.e("PreviewController", "init: ", e);
            }
        };

        this.renderThread.start();
        // Engine set-up runs on the render thread, where its EGL context lives. Failures are only
        // logged, and initEngine is called again before each render.
        this.renderThread.handler.post(init);

        this.audioExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setName("Pre Audio");
            return t;
        });
        Runnable audio = () -> {
            try {
                initAudio();
            } catch (Exception e) {
                Log.e("PreviewController", "init: ", e);
            }
        };

        // Audio set-up runs off the caller's thread; writeAudio also calls initAudio again.
        this.audioExecutor.execute(audio);
    }

    public void resume() {
        // eventExecutor is null after release3, so resume then does nothing.
        if (eventExecutor == null) return;
        postRender(curTimeS, false, true, null);
    }

    public void release3() {
        if (!released) {
            // pause must run before released is set, because it throws once released is true.
            pause();
            // Clearing the listeners is queued on the event thread, so tasks already submitted
            // still reach their listeners.
            eventExecutor.execute(listeners::clear);
            released = true;
            destroyPreviewSurface();
            eventExecutor.execute(() -> releaseWithCallback(null, null));
            // shutdown still runs the queued tasks, including the release, but accepts no new
            // ones. Nulling the field turns resume into a no-op.
            eventExecutor.shutdown();
            eventExecutor = null;
        }
    }

    public final void releaseAudio() {
        if (audioSource != null) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
            audioSource.release();
        }
    }

    public final void releaseEngine() {
        engine.releaseCore(renderCore);
    }

    public final void destroyPreviewSurface() {
        if (previewEglSurface != null) {
            EGL14.eglDestroySurface(this.renderCore.eglDisplay, previewEglSurface);
            previewEglSurface = null;
            renderer = null;
            // Queued refresh messages are dropped because they would render to the surface just
            // destroyed.
            renderThread.cancelMessages(MSG_REFRESH_FRAME);
            // Runs on the render thread, which owns the context, to move that context onto the
            // fallback surface.
            Runnable update = () -> {
                if (this.renderCore != null) {
                    this.renderCore.makeCurrent(previewFallbackSurface);
                }
            };
            this.renderThread.start();
            this.renderThread.handler.post(update);
        }
    }

    public final void seekAndRender(long time, boolean loop) {
        postRender(time, loop, true, null);
    }

    public final void postRender(long time, boolean loop, boolean cancelOrCheck, Object expire) {
        paused = false;
        lastFrameTimeMs = System.currentTimeMillis();
        // With cancelOrCheck true, any refresh still queued is dropped so only the newest position
        // is drawn; with false, several requests can queue up.
        if (cancelOrCheck) {
            renderThread.cancelMessages(MSG_REFRESH_FRAME);
        }
        Runnable render = () -> renderToPreview(time, loop, expire);
        this.renderThread.start();
        // Tagging the message with MSG_REFRESH_FRAME lets cancelMessages remove it later.
        Message message = this.renderThread.handler.obtainMessage(MSG_REFRESH_FRAME);
        message.obj = render;
        this.renderThread.handler.sendMessage(message);
    }

    private static final int MSG_REFRESH_FRAME = 1001;

    public final void requestRenderToPreview(long timeUs, boolean loop, Object expire) {
        if (debugLog) Log.e("PreviewController", "requestRenderToPreview: 111");
        // Returns silently until a surface, an EGL surface, a renderer, a context and a positive
        // size all exist.
        if (surface == null || previewEglSurface == null || renderer == null || renderCore == null || width <= 0 || height <= 0)
            return;
        if (debugLog) Log.e("PreviewController", "requestRenderToPreview: 222");
        try {
            // The context must be current on the preview surface before the engine draws into it.
            renderCore.makeCurrent(previewEglSurface);

            initEngine();

            if (width == 0 || height == 0) {
                throw new RuntimeException("???");
            }
            renderer.width = width;
            renderer.height = height;
            engine.renderFrame(renderCore, renderer, timeUs, loop);

            // The hook runs through ThreadUtils, not on the render thread.
            ThreadUtils.execute(() -> onPreviewRendered(timeUs, expire));
        } catch (Throwable t) {
            Log.e("PreviewController", "requestRenderToPreview: ", t);
            try {
                // After a failure the context moves to the fallback surface; an error there is
                // also only logged.
                renderCore.makeCurrent(previewFallbackSurface);
            } catch (Throwable t2) {
                Log.e("PreviewController", "requestRenderToPreview: ", t2);
            }
        }
    }

    public void renderToPreview(long timeUs, boolean loop, Object expire) {
        requestRenderToPreview(timeUs, loop, expire);
    }

    public void seekTo(final long seekS) {
        if (debugLog)
            Log.e("PreviewController", "seekTo: time->" + seekS + " ui thread");
        checkNotReleased();
        if (isPlaying()) {
            pause();
        }
        // The position change and render are queued on the event thread, so they run after any
        // tick already queued.
        eventExecutor.execute(() -> {
            if (debugLog)
                Log.e("PreviewController", "seekTo: time->" + seekS + " event thread");
            curTimeS = seekS;
            postRender(curTimeS, false, true, null);
        });
    }

    public void setPreviewSurface(final Surface surface, int width, int height) {
        if (released) return;
        pause();
        try {
            this.width = width;
            this.height = height;
            // The EGL surface and renderer are recreated only when a different Surface object
            // arrives; a change of size alone keeps them.
            if (this.surface != surface) {
                destroyPreviewSurface();
                this.surface = surface;
                if (this.surface != null) {
                    previewEglSurface = this.renderCore.createWindowSurface(this.surface);
                    renderer = new DefFrameBuffer(this.renderCore, previewEglSurface, this.width, this.height);
                }
            }
            final long expire = System.currentTimeMillis();
            // With cancelOrCheck false, all three renders queue instead of replacing each other,
            // and each one carries the same timestamp as expire.
            eventExecutor.execute(() -> {
                postRender(curTimeS, false, false, expire);
                postRender(curTimeS, false, false, expire);
                postRender(curTimeS, false, false, expire);
            });
        } catch (Exception ex) {
            Log.e("PreviewController", "setPreviewSurface: ", ex);
        }
    }

    public final void waitForRenderThread() {
        // Posts a countdown behind all work already queued on the render thread, so returning
        // means that work has run. It blocks the caller, and an interrupt becomes a
        // RuntimeException.
        CountDownLatch latch = new CountDownLatch(1);
        Runnable countDown = latch::countDown;
        this.renderThread.start();
        this.renderThread.handler.post(countDown);
        long t1 = System.currentTimeMillis();
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        long dur = System.currentTimeMillis() - t1;
        if (debugLog)
            Log.e("PreviewController", "play: debugLatchWait cost:" + dur);
    }

    public void checkNotReleased() {
        if (released) throw new IllegalStateException("???");
    }

    public boolean isPlaying() {
        return playTask != null
                &&
                !playTask.isCancelled()
                &&
                !playTask.isDone();
    }

    public void addListener(final PreviewListener listener) {
        listeners.add(listener);
    }

    public void onPlayTick(
            final ScheduledFuture[] playTaskX,
            final boolean[] start,
            final long durUs,
            final long startS,
            final boolean muteAudio,
            final long endS
    ) {
        if (debugLog) {
            Log.e("PreviewController", "play: scheduled");
        }
        long sleep = 1;
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            Log.e("PreviewController", "play: ", e);
        }
        // A tick that starts after pause or the end of the pass has cancelled the task does
        // nothing further.
        if (playTaskX[0].isCancelled()) {
            Log.e("PreviewController", "play: canceled");
            return;
        }
        long curStartUs = System.currentTimeMillis();
        // Elapsed time in microseconds: 0 on the first tick, otherwise wall milliseconds since
        // lastWallTime times 1000. With durUs at 2,000,000 and 2,500 ms elapsed, the value is
        // clamped to 2,000,000 and endReached is true.
        long sinceStartUs = start[0] ? 0 : (curStartUs - lastWallTime) * 1000;
        boolean endReached = sinceStartUs > durUs;
        if (endReached) {
            sinceStartUs = durUs;
        }
        curTimeS = startS + sinceStartUs;
        if (debugLog)
            Log.e("PreviewController", "play: curTargetGlbTimeS->" + curTimeS);
        // The first tick seeks the engine to startS on the render thread before any frame is
        // drawn.
        if (start[0]) {
            Runnable beginLoop = () -> {
                if (surface != null && previewEglSurface != null && renderer != null) {
                    try {
                        renderCore.makeCurrent(previewEglSurface);
                        initEngine();
                        engine.seekRender(startS);
                    } catch (Exception e) {
                        Log.e("PreviewController", "play: ", e);
                        try {
                            renderCore.makeCurrent(previewFallbackSurface);
                        } catch (Throwable t) {
                            Log.e("PreviewController", "play: ", t);
                        }
                    }
                }
            };
            this.renderThread.start();
            this.renderThread.handler.post(beginLoop);
        }
        // Waiting lets the seek finish before the frame is requested. The first tick waits again,
        // so its frame is drawn before audio and onStart begin.
        waitForRenderThread();
        seekAndRender(curTimeS, true);
        if (start[0]) {
            waitForRenderThread();
        }

        long notifyCurFrameTime = curTimeS;
        if (debugLog) {
            Log.e("PreviewController", "play: notifyCurFrameTime->" + notifyCurFrameTime);
        }
        if (start[0]) {
            if (audioSource != null && !muteAudio) {
                audioExecutor.execute(() -> writeAudio(startS, playTaskX));
            }
            for (PreviewListener listener : listeners) {
                listener.getHandler().post(listener::onStart);
            }
            // Elapsed time counts from after the first frame, not from the startLoop call.
            lastWallTime = System.currentTimeMillis();
        }
        if (!playTaskX[0].isCancelled()) {
            for (PreviewListener listener : listeners) {
                listener.getHandler().post(() -> listener.onProgress(notifyCurFrameTime));
            }
        } else {
            Log.e("PreviewController", "play: not notify progressChanged if paused");
        }
        // At the end of the range, the task is cancelled without interrupt, the position is
        // re-rendered through seekTo, one loop is used up, and each listener is sent a
        // FrameNotifier.
        if (endReached && !playTaskX[0].isCancelled()) {
            playTaskX[0].cancel(false);
            this.seekTo(curTimeS);
            synchronized (lock) {
                loopsLeft -= 1;
                for (PreviewListener listener : listeners) {
                    listener.getHandler().post(new FrameNotifier(this, listener));
                }
                // Another pass is scheduled loopDelay ms later on the startLoop caller's handler
                // only if the range is non-empty and loops remain. The callback checks loopsLeft
                // again because pause may have zeroed it in the meantime.
                if (endS > startS && loopsLeft >= 1) {
                    handler.postDelayed(() -> {
                        synchronized (lock) {
                            if (loopsLeft >= 1) {
                                // Restarts from loopStart, so later passes can begin at a
                                // different point than the first.
                                startLoop(
                                        loopStart,
                                        endTime,
                                        loopsLeft,
                                        loopDelay,
                                        loopStart,
                                        muteAudio
                                );
                            }
                        }
                    }, loopDelay);
                }
            }
        }
        start[0] = false;
    }

    public void writeAudio(final long startS, final ScheduledFuture[] playTaskX) {
        // Needs an initialized AudioTrack, which initAudio creates; without one, nothing plays.
        if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.e("PreviewController", "play: audio track init failed");
            return;
        }
        audioTrack.play();
        int readSamples = 0;
        // Converts frames read into microseconds: 44,100 frames at 44,100 Hz gives 1,000,000.
        long readS = (long) (readSamples * 1.0 / audioFormat.sampleRate * 1E06);
        audioSource.seekAudio(startS + readS);
        while (!playTaskX[0].isCancelled()) {
            // readAudio returns its samples through element 0. A null or empty result adds
            // nothing, and the loop asks again for the same time.
            byte[][] samplesHolder = new byte[1][1];
            initAudio();
            audioSource
                    .readAudio(
                            audioFormat,
                            samplesHolder,
                            startS + readS
                    );
            if (samplesHolder[0] != null && samplesHolder[0].length != 0) {
                // The byte count divided by frameSize gives frames, which advance the read
                // position.
                readSamples += samplesHolder[0].length / audioFormat.frameSize;

                // In stream mode, write blocks until the track has taken the data, which paces
                // this loop to playback speed.
                audioTrack
                        .write(
                                samplesHolder[0],
                                0,
                                samplesHolder[0].length
                        );

                readS = (long) (readSamples * 1.0 / audioFormat.sampleRate * 1E06);
            }
        }

        // Once the task is cancelled, the track is stopped and any data still queued in it is
        // discarded.
        audioTrack.stop();
        audioTrack.flush();
    }

    public void releaseWithCallback(Handler handler, Runnable callback) {
        // Counts two jobs, engine release and audio release, only when a callback is to be posted;
        // without a callback nothing waits.
        CountDownLatch[] latch = {null};
        if (handler != null && callback != null) {
            latch[0] = new CountDownLatch(2);
        }
        this.renderThread.cancelMessages(MSG_REFRESH_FRAME);
        final EglHandlerThread renderThread = this.renderThread;
        Runnable release = () -> {
            try {
                releaseEngine();
            } catch (Exception e) {
                Log.e("PreviewController", "release: ", e);
            } finally {
                if (latch[0] != null) {
                    latch[0].countDown();
                }
            }
        };
        renderThread.start();
        // If the post is refused, the engine's share of the count is released here so await cannot
        // hang.
        if (!renderThread.handler.post(release) && latch[0] != null) {
            latch[0].countDown();
        }
        // Engine release is posted before releaseGl, and quitSafely lets the messages already
        // queued run before the looper ends.
        renderThread.released = true;
        Handler oldHandler = renderThread.handler;
        if (oldHandler != null) {
            oldHandler.post(renderThread::releaseGl);
            renderThread.handler = null;
        }
        if (renderThread.handlerThread != null) {
            renderThread.handlerThread.quitSafely();
            renderThread.handlerThread = null;
        }
        this.renderThread = null;

        if (audioExecutor != null) {
            audioExecutor.execute(() -> {
                try {
                    releaseAudio();
                } finally {
                    if (latch[0] != null) {
                        latch[0].countDown();
                    }
                }
            });
            audioExecutor.shutdown();
            audioExecutor = null;
        } else {
            // With no audio executor, the audio share of the count is released directly.
            if (latch[0] != null) {
                latch[0].countDown();
            }
        }
        // Blocks the caller until both releases finish, then posts the callback on the given
        // handler.
        try {
            if (latch[0] != null) {
                latch[0].await();
            }
            if (handler != null && callback != null) {
                handler.post(callback);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeListener(final PreviewListener listener) {
        listeners.remove(listener);
    }

    public final void initAudio() {
        // Runs only while the source reports not ready; init supplies the format used for the
        // track and for byte-to-time conversion.
        if (audioSource != null && !audioSource.isReady()) {
            this.audioFormat = audioSource.init();

            int minBufSize = AudioTrack.getMinBufferSize(
                    audioFormat.sampleRate,
                    audioFormat.channelMask,
                    audioFormat.encoding
            );

            this.audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    audioFormat.sampleRate,
                    audioFormat.channelMask,
                    audioFormat.encoding,
                    minBufSize,
                    AudioTrack.MODE_STREAM
            );
        }
    }

    public final void initEngine() {
        // Binds the engine to the render context and hands it a callback, but only while the
        // engine reports not ready.
        if (!engine.isReady()) {
            engine.makeCurrent(renderCore);
            engine.setListener(new RenderEngineCallback(PreviewController.this));
        }
    }

    public void pause() {
        checkNotReleased();
        // Removes any delayed restart from the loop handler and zeroes loopsLeft, so a pending
        // restart cannot begin a new pass.
        synchronized (lock) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            loopsLeft = 0; //pause clear loops left
        }
        // The loop state is cleared even when nothing is playing; the steps below run only for an
        // active task.
        if (!isPlaying()) return;
        if (debugLog)
            Log.e("PreviewController", "pause:-----------------------------------------------------------------");
        synchronized (lock) {
            if (playTask != null) {
                // cancel(false) lets a tick already running finish, and that tick's cancelled
                // checks then stop further notifications.
                playTask.cancel(false);
                playTask = null;
            }
        }
        // After pausing, each listener gets onPause2 and the current position is drawn once
        // without looping.
        eventExecutor.execute(() -> {
            if (debugLog)
                Log.e("PreviewController",
                        "pause:------------------------------------------------------------- cb pause");
            for (final PreviewListener listener : listeners) {
                listener.getHandler().post(listener::onPause2);
            }
            seekAndRender(curTimeS, false);
        });
    }

    public void startLoop(final long startS, final long endS, final int loops, final long loopDelay, final long loopStartS, final boolean muteAudio) {
        checkNotReleased();
        // A loops value of 0 is accepted: it plays one pass and schedules no restart.
        if (loops < 0) {
            throw new IllegalArgumentException("loopCount->" + loops);
        }
        if (debugLog) {
            Log.e("PreviewController", "play:================================================================== startS->"
                    + startS + " endS->" + endS);
        }
        if (isPlaying()) {
            pause();
        }
        // Restart callbacks go to the caller's looper when it has one, otherwise to the
        // main-thread handler.
        if (Looper.myLooper() != null) {
            this.handler = new Handler(Looper.myLooper());
        } else {
            this.handler = MainThreads.mainHandler;
        }
        final long durS = endS - startS;
        final boolean[] start = {true};
        synchronized (lock) {
            // An empty or reversed range leaves no loops, so no restart follows the first pass.
            this.loopsLeft = durS <= 0 ? 0 : loops;
            this.endTime = endS;
            this.loopDelay = loopDelay;
            this.loopStart = loopStartS;
            final ScheduledFuture[] ref = {null};
            // The task starts immediately and repeats every frameIntervalMs; at a fixed rate, a
            // slow tick delays the next one instead of overlapping it.
            ref[0] = eventExecutor.scheduleAtFixedRate(
                    () -> {
                        synchronized (lock) {
                            // Held by startLoop until ref[0] is assigned.
                        }
                        onPlayTick(ref, start, durS, startS, muteAudio, endS);
                    },
                    0,
                    frameIntervalMs,
                    TimeUnit.MILLISECONDS
            );
            this.playTask = ref[0];
        }
    }

    // no-op hook run after a preview frame was rendered
    public void onPreviewRendered(long timeUs, Object expire) {}

    /**
     * PCM audio supplier: init returns the format, seekAudio positions the source, and readAudio
     * fills dst[0] for a time in microseconds.
     */
    public interface AudioSource {
        AudioConfig init();

        boolean isReady();

        void readAudio(
                AudioConfig c,
                byte[][] dst,
                long timeUs
        );

        void seekAudio(long timeUs);

        void release();
    }

    /**
     * Frame renderer: makeCurrent binds it to a context, renderFrame draws a position into the
     * given surface, seekRender prepares the start of a pass, and releaseCore frees it on the
     * render thread.
     */
    public interface RenderEngine {
        void releaseCore(EglCore core);

        boolean isReady();

        void makeCurrent(EglCore core);

        void setListener(final RenderEngineListener listener);

        void renderFrame(EglCore core, BindableSurface renderer, final long timeUs, final boolean seekDecoder);

        void seekRender(long timeUs);

        interface RenderEngineListener {
        }
    }

    /**
     * In the shown code, every listener callback is posted to the Handler this listener returns
     * rather than called directly.
     */
    public interface PreviewListener {

        Handler getHandler();

        void onStart();

        void onPause2();

        void onProgress(long time);

        void onFrameReady();
    }
}
