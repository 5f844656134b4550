package app.filter;

import android.opengl.EGLSurface;

import app.gl.EglCore;

/**
 * An EglCore with one pbuffer surface, current on the thread that called initPbuffer.
 */
public class PbufferEgl {
    public EglCore eglCore;
    public EGLSurface surface;

    public void initPbuffer(int width, int height) {
        release();
        eglCore = new EglCore(null, 0);
        surface = eglCore.createPbufferSurface(width, height);
        eglCore.makeCurrent(surface);
    }

    public void release() {
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
            surface = null;
        }
    }
}
