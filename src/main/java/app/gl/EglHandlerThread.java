package app.gl;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A HandlerThread that owns an EglCore and keeps its context current on a small pbuffer
 * (fallbackSurface). Messages whose obj is a Runnable are run on the thread.
 */
public class EglHandlerThread {
    public final EglCore eglCore;
    public final EGLSurface fallbackSurface;
    public final String name;
    public HandlerThread handlerThread;
    public Handler handler;
    public volatile boolean released;

    public EglHandlerThread(String name, EglCore shared, int flags) {
        this.name = name;
        this.eglCore = new EglCore(shared, flags);
        this.fallbackSurface = eglCore.createPbufferSurface(2, 2);
        start();
    }

    /**
     * Starts the thread once; later calls do nothing.
     */
    public synchronized void start() {
        if (handlerThread != null || released) {
            return;
        }
        handlerThread = new HandlerThread(name);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
        handler.post(() -> eglCore.makeCurrent(fallbackSurface));
    }

    public boolean post(Runnable runnable) {
        start();
        Handler h = handler;
        return h != null && h.post(runnable);
    }

    public void cancelMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * Runs on the thread: drops the context and frees every EGL object.
     */
    public void releaseGl() {
        eglCore.makeNothingCurrent();
        eglCore.release();
    }

    /**
     * Queues the GL teardown behind pending work, then lets the thread end.
     */
    public synchronized void quit() {
        if (released) {
            return;
        }
        released = true;
        if (handler != null) {
            handler.post(this::releaseGl);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }
}
