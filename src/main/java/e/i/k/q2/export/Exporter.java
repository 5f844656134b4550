/*
 * Renders a RenderState off-screen into a Bitmap on a dedicated worker thread. The constructor
 * starts a HandlerThread and queues EGL setup on it, which builds a pbuffer surface at the output
 * size and a FilterPipeline2 over the given state. Because the worker handler runs posts in order,
 * that setup runs before any later export. export and release may be called only on the
 * constructing thread, and results return to that thread through mainHandler, which also resets
 * exporting there. Only one export runs at a time, and release is refused while one is pending.
 */
package e.i.k.q2.export;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.edit2.EditSession;
import app.render.pipeline.FilterPipeline2;
import app.gl.EglCore;
import app.gl.render.BaseTexture;
import app.gl.render.ColorAttachment;
import app.gl.render.FrameBuffer;
import app.gl.render.FrameBufferTarget;
import e.i.o.g.filter.DebugProgram;

public class Exporter {
    public final ExportParams params;
    public final Thread ownerThread;
    public final Handler mainHandler;
    public final HandlerThread workerThread;
    public final Handler workerHandler;
    /**
     * stopped becomes true once release starts teardown and never resets; exporting spans from
     * export until its result is posted back.
     */
    public boolean stopped, exporting;
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public final DebugProgram debugProgram = new DebugProgram();
    public ExportCallback callback;
    public FilterPipeline2 renderer;

    public Exporter(String preset, ExportParams params) {
        this.params = params;

        ownerThread = Thread.currentThread();
        // Bound to the constructing thread's looper, so callbacks arrive on ownerThread, which
        // matches the thread checks.
        mainHandler = new Handler(Looper.myLooper());
        workerThread = new HandlerThread("Export " + preset);
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(() -> initEgl(params));
    }

    public void release() {
        if (Thread.currentThread() != ownerThread) {
            throw new RuntimeException("???");
        }
        if (exporting) {
            throw new IllegalStateException("???");
        }
        // A second release returns without posting teardown again.
        if (stopped) {
            return;
        }
        stopped = true;
        // Teardown is posted before quitSafely, so it still runs as a pending message before the
        // looper stops.
        workerHandler.post(this::abandon);
        workerThread.quitSafely();
    }

    /**
     * The framebuffer is created at the export size and belongs to the caller, who frees it with
     * releaseFrame.
     */
    public final FrameBufferTarget prepareFrame() {
        final FrameBufferTarget fb = FrameBuffer.createWithTexture(params.width, params.height);
        renderer.process(fb, 0, 0, fb.getWidth(), fb.getHeight());
        return fb;
    }

    public final void releaseFrame(FrameBufferTarget fb) {
        FrameBuffer.release(fb);
    }

    public final Bitmap readBitmap(ColorAttachment color) {
        // Reads from a copy, which is destroyed in the finally block whether or not the read
        // succeeds.
        final ColorAttachment attachment = color.copy(true);
        try {
            return attachment.toBitmap();
        } finally {
            ((BaseTexture) attachment).destroy();
        }
    }

    /**
     * Runs on the worker thread where the EGL context is current; any exception is logged so that
     * teardown errors do not propagate.
     */
    public void abandon() {
        try {
            debugProgram.release();
            if (renderer != null) {
                renderer.release();
            }
            renderer = null;

            eglCore.releaseSurfaces();
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
            eglSurface = null;
            eglCore.release();
            eglCore = null;
        } catch (Exception e) {
            Log.e("Exporter", "abandon: ", e);
        }
    }

    /**
     * Errors are only logged. A failed setup leaves renderer null, so a later export throws inside
     * its task and reports failure.
     */
    public void initEgl(ExportParams params) {
        try {
            eglCore = new EglCore(EditSession.INSTANCE.eglCore);
            eglSurface = eglCore.createPbufferSurface(params.width, params.height);
            eglCore.makeCurrent(eglSurface);
            debugProgram.ensureProgram();

            renderer = new FilterPipeline2();
            renderer.state = params.source;
            renderer.init();
        } catch (Exception e) {
            Log.e("Exporter", "Exporter: ", e);
        }
    }

    public final void notifyFailure() {
        mainHandler.post(() -> {
            exporting = false;
            if (callback != null) {
                // Result code 2 signals failure and carries no bitmap; the callback is cleared so
                // it fires once.
                callback.onResult(2, null);
                callback = null;
            }
        });
    }

    public final void notifySuccess(final Bitmap bitmap) {
        mainHandler.post(() -> {
            exporting = false;
            if (callback != null) {
                // Code 1 signals success and carries the rendered bitmap.
                callback.onResult(1, bitmap);
                callback = null;
            }
        });
    }

    public void export(ExportCallback callback) {
        if (Thread.currentThread() != ownerThread) {
            throw new RuntimeException("???");
        }
        if (stopped) {
            throw new IllegalStateException("???");
        }
        if (exporting) {
            throw new IllegalStateException("???");
        }
        exporting = true;
        this.callback = callback;

        // The frame is released in a finally block before notifying, so it is freed even when
        // reading the bitmap fails.
        workerHandler.post(() -> {
            try {
                final FrameBufferTarget framebuffer = prepareFrame();
                final Bitmap bitmap;
                try {
                    bitmap = readBitmap(framebuffer.getColorAttachment());
                } finally {
                    releaseFrame(framebuffer);
                }
                notifySuccess(bitmap);
            } catch (Exception e) {
                notifyFailure();
                e.printStackTrace();
            }
        });
    }

    public interface ExportCallback {
        void onResult(int result, Bitmap bitmap);
    }
}
