/*
 * Robolectric shadow that replaces EGL14 with plain Java state. Every display, config, context and
 * surface is a handle object built by reflection around a long from one counter. Each thread keeps
 * a four-slot array of what it has made current. Window surfaces are mapped to their window, so
 * eglSwapBuffers can tell HostMediaCodec a frame arrived. currentKey gives HostGLES20 the key for
 * its per-context bindings, and eglDestroyContext drops those bindings.
 */
package host;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the device's EGL (android.opengl.EGL14): one display and config, a new context or
 * surface per create call, and the display, context and surfaces made current on each thread, as
 * the code reads them back. Swapping a window surface hands a frame to what consumes that window
 * (a codec's input surface, see HostMediaCodec). Nothing is drawn.
 */
@Implements(EGL14.class)
public class HostEGL14 {
    /**
     * One counter for every handle type, so no two handles of any type share a value.
     */
    private static final AtomicLong handles = new AtomicLong(1);
    private static final EGLDisplay display = handle(EGLDisplay.class);
    private static final EGLConfig config = handle(EGLConfig.class);
    /** Window surfaces and the window object each was created for. */
    private static final Map<EGLSurface, Object> windows = new ConcurrentHashMap<>();
    /**
     * Slots: 0 display, 1 draw surface, 2 read surface, 3 context; each thread starts with all
     * four null.
     */
    private static final ThreadLocal<Object[]> current = ThreadLocal.withInitial(() -> new Object[4]);

    private static <T> T handle(Class<T> type) {
        // The EGL object classes are built from their long-handle constructor by reflection.
        return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, handles.getAndIncrement()));
    }

    /** Key of the GL state of the calling thread: its current context, else the thread itself. */
    static Object currentKey() {
        Object context = current.get()[3];
        // A thread without a current context gets the thread itself as its key, so GL state is
        // still kept apart per thread.
        return context != null ? context : Thread.currentThread();
    }

    @Resetter
    public static void reset() {
        windows.clear();
        // ThreadLocal.remove clears only the calling thread's slots.
        current.remove();
    }

    @Implementation
    protected static EGLDisplay eglGetDisplay(int id) {
        return display;
    }

    @Implementation
    protected static boolean eglInitialize(EGLDisplay dpy, int[] major, int majorOffset, int[] minor, int minorOffset) {
        // Reports EGL version 1.4.
        major[majorOffset] = 1;
        minor[minorOffset] = 4;
        return true;
    }

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay dpy, int[] attribs, int attribsOffset, EGLConfig[] configs,
                                             int configsOffset, int size, int[] count, int countOffset) {
        // The one config is returned whatever attributes are asked for.
        configs[configsOffset] = config;
        count[countOffset] = 1;
        return true;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay dpy, EGLConfig cfg, EGLContext share, int[] attribs, int offset) {
        return handle(EGLContext.class);
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay dpy, EGLConfig cfg, Object win, int[] attribs, int offset) {
        EGLSurface surface = handle(EGLSurface.class);
        windows.put(surface, win);
        return surface;
    }

    @Implementation
    protected static EGLSurface eglCreatePbufferSurface(EGLDisplay dpy, EGLConfig cfg, int[] attribs, int offset) {
        return handle(EGLSurface.class);
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay dpy, EGLSurface draw, EGLSurface read, EGLContext context) {
        Object[] now = current.get();
        // Null or EGL_NO_CONTEXT clears all four slots, so the getters below return the EGL_NO_*
        // values again.
        boolean none = context == null || context.equals(EGL14.EGL_NO_CONTEXT);
        now[0] = none ? null : dpy;
        now[1] = none ? null : draw;
        now[2] = none ? null : read;
        now[3] = none ? null : context;
        return true;
    }

    @Implementation
    protected static EGLContext eglGetCurrentContext() {
        Object context = current.get()[3];
        return context != null ? (EGLContext) context : EGL14.EGL_NO_CONTEXT;
    }

    @Implementation
    protected static EGLDisplay eglGetCurrentDisplay() {
        Object dpy = current.get()[0];
        return dpy != null ? (EGLDisplay) dpy : EGL14.EGL_NO_DISPLAY;
    }

    @Implementation
    protected static EGLSurface eglGetCurrentSurface(int readdraw) {
        // EGL_READ reads the read slot; any other value reads the draw slot.
        Object surface = current.get()[readdraw == EGL14.EGL_READ ? 2 : 1];
        return surface != null ? (EGLSurface) surface : EGL14.EGL_NO_SURFACE;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay dpy, EGLSurface surface) {
        // Pbuffer surfaces are never in windows, so swapping them hands no frame on. Only a null
        // surface makes the swap return false.
        Object win = surface == null ? null : windows.get(surface);
        if (win != null) {
            HostMediaCodec.frameDrawn(win);
        }
        return surface != null;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        if (surface != null) {
            windows.remove(surface);
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroyContext(EGLDisplay dpy, EGLContext context) {
        // Drops the bindings HostGLES20 keeps under this context.
        HostGLES20.forget(context);
        return true;
    }

    @Implementation
    protected static boolean eglReleaseThread() {
        // Releasing the thread is the same as making nothing current.
        eglMakeCurrent(null, null, null, null);
        return true;
    }

    @Implementation
    protected static boolean eglTerminate(EGLDisplay dpy) {
        return true;
    }

    @Implementation
    protected static int eglGetError() {
        // Every call reports success.
        return EGL14.EGL_SUCCESS;
    }
}
