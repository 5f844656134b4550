/*
 * Treats an EGL window surface as a draw target: binding selects frame buffer 0 on the current
 * context, and unbinding presents the frame by swapping buffers.
 */
package app.gl.render;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import app.gl.EglCore;
import app.gl.GlUtil;

public class DefFrameBuffer
		implements BindableSurface
{

	public final EglCore eglEnv;

	public int width;

	public int height;

	public final EGLSurface surface;

	public DefFrameBuffer(EglCore egl, EGLSurface surf, int w, int h) {
		this.eglEnv = egl;
		this.surface = surf;
		this.width = w;
		this.height = h;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void bind() {
		// Throws unless this object's context and surface are the current EGL context and draw
		// surface, because binding 0 would otherwise draw into some other surface.
		if ( eglEnv.eglDisplay == null || !eglEnv.context.equals(EGL14.eglGetCurrentContext()) || !surface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)) ) {
			throw new IllegalStateException("???");
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	@Override
	public void unbind() {
		// On swap failure only the GL error is logged; no exception is raised.
		if ( !EGL14.eglSwapBuffers(eglEnv.eglDisplay, surface) ) {
			GlUtil.logGlError("DefFrameBuffer unbind swap buffer");
		}
	}
}
