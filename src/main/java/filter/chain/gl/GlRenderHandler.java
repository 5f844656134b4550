/*
 * Runs EGL work on a dedicated HandlerThread, with this object as the callback of a Handler bound
 * to that thread's looper. Message 0 creates the EglCore once, replaces any existing surface with
 * a 2x2 pbuffer, makes it current and calls listener.init. Message 2 destroys the surface and
 * context, quits the thread, drops the handler and calls listener.onReleased. Because both
 * messages run on the one thread, listener code runs where the context was made current.
 */
package filter.chain.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import app.gl.EglCore;

public class GlRenderHandler implements Handler.Callback {

    public EglCore renderer;
    public HandlerThread thread;
    public Handler handler;
    public EGLSurface surface;
    public RenderListener listener;

    public boolean useGles3 = false;

    public GlRenderHandler() {
        thread = new HandlerThread("GLHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * Queues message 2 behind any pending messages; once message 2 has run, handler is null and
     * this does nothing.
     */
    public void requestRelease() {
        if (handler == null) {
            return;
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (renderer == null) {
                    try {
                        // EglCore gets 2 when useGles3 is set, otherwise 1, so useGles3 must be
                        // set before message 0 is handled.
                        int flags = useGles3 ? 2 : 1;
                        renderer = new EglCore(null,  flags);
                    }catch (Exception e){
                        Log.e("GLHandler","******\ndoCreateContext: create glCore failed\n******");
                        e.printStackTrace();
                        // On failure renderer stays null and listener.init is skipped; a later
                        // message 0 would try again.
                        return false;
                    }
                }
                try {
                    if (surface != null) {
                        EGL14.eglDestroySurface(renderer.eglDisplay, surface);
                        surface = null;
                    }
                    // The tiny pbuffer only serves to make the context current; any earlier
                    // surface is destroyed first so a repeated message 0 does not leave one
                    // behind.
                    surface = renderer.createPbufferSurface(2, 2);
                    renderer.makeCurrent(surface);
                }catch (Exception e){
                    Log.e("GLHandler","*******\ndoCreateContext: create EGLSurface failed\n********");
                    e.printStackTrace();
                    return false;
                }
                if (listener != null) {
                    listener.init();
                }
                break;

            case 2:
                // release resources.
                // 1. make the context current on the surface, then destroy the surface.
                if (renderer != null && surface != null) {
                    renderer.makeCurrent(surface);
                }
                if (surface != null && renderer != null) {
                    EGL14.eglDestroySurface(renderer.eglDisplay, surface);
                    surface = null;
                }
                // 2. release the context.
                if (renderer != null) {
                    renderer.release();
                    renderer = null;
                }
                // 3. quit the render thread
                if (thread != null) {
                    thread.quit();
                    thread = null;
                }
                // After this, requestRelease and GlRenderer.render post nothing more, since both
                // check the handler for null.
                handler = null;

                if (listener != null) {
                    listener.onReleased();
                }
                break;
        }
        // Returning false also passes the message to the Handler's own handleMessage, which this
        // plain Handler leaves empty.
        return false;
    }

    /**
     * Both callbacks run on the GL thread; the defaults do nothing, so a listener overrides only
     * what it needs.
     */
    public interface RenderListener {

        default void init() {
        }

        default void onReleased() {
        }
    }
}
