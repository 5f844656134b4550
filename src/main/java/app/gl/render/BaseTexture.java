/*
 * Wraps one GL texture name and its sampling parameters, with binding that saves and later
 * restores the texture bound before it. init creates the name, applies TextureParams while the
 * texture is bound, and rolls back on GL error; destroy deletes it. Subclasses supply the target
 * and binding query through Attachable, which bind and unbind use to read the current binding.
 * FrameBuffer sets and clears attachedFrameBuffer, and destroy throws while it is set.
 */
package app.gl.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.gl.GlUtil;

import java.util.Arrays;

/**
 * @noinspection unused
 */
public abstract class BaseTexture implements Attachable
{
	public final String tag = getClass().getSimpleName();

	/**
	 * Single-element array, so it can be passed straight to glGenTextures and glDeleteTextures; 0
	 * means no texture object exists.
	 */
	public final int[] texId = new int[]{ 0 };

	@Nullable
	public FrameBufferTarget attachedFrameBuffer;

	public TextureParams params;

	/**
	 * Holds one level only: unbind restores this value and then resets it to 0, so nested binds of
	 * different textures on one target are not unwound.
	 */
	public final int[] previousBinding = new int[]{ 0 };

	@Override
	public boolean equals(Object o) {
		if ( this == o ) return true;
		if ( o == null || getClass() != o.getClass() ) return false;

		final BaseTexture that = (BaseTexture)o;

		// Equality needs the exact same runtime class and texture name, so two uncreated instances
		// (name 0) of one class compare equal.
		return Arrays.equals(texId, that.texId);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(texId);
	}

	/**
	 * Binds this texture to its target and remembers the previous binding.
	 */
	public void bind() {
		final int[] binding = {0};
		GLES20.glGetIntegerv(getBindingQuery(), binding, 0);
		// When already bound, previousBinding is left untouched, so unbind still restores the
		// binding saved earlier.
		if ( binding[0] == getTexId() ) {
			Log.e(tag, "bindToTarget: already bound");
		}
		else {
			previousBinding[0] = binding[0];
			GLES20.glBindTexture(getTarget(), getTexId());
		}
	}

	public void destroy() {
		if ( !isCreated() ) {
			return;
		}

		if ( isAttached() ) {
			throw new IllegalStateException("texture has not detach from frame buf " + attachedFrameBuffer);
		}

		GLES20.glDeleteTextures(1, texId, 0);
		resetTexId();
	}

	public int getTexId() {
		return texId[0];
	}

	@CallSuper
	public boolean init(@Nullable TextureParams params) {
		if ( isCreated() ) {
			Log.e(tag, "init: has init");
			return true;
		}

		texId[0] = 0;

		// the driver may hand out 0; retry a limited number of times
		int tryCount = 0;
		// tryCount is incremented in the condition, so the body runs at most 100 times with
		// tryCount 1 to 100; from the second attempt on, glFinish runs and, if the name is still
		// 0, the thread sleeps tryCount milliseconds (2 ms, then 3 ms, and so on).
		while ( texId[0] == 0 && tryCount++ < 100 ) {
			GLES20.glGenTextures(1, texId, 0);

			if ( tryCount > 1 ) {
				Log.e(tag, "tryCreateTextureObj: " + texId[0] + "---------- tryCount: " + tryCount);

				long start = System.currentTimeMillis();
				GLES20.glFinish();
				Log.e(tag, "tryCreateTextureObj: cost: " + (System.currentTimeMillis() - start));
				if ( texId[0] == 0 ) {
					try {
						Thread.sleep(tryCount);
					} catch ( InterruptedException e ) {
						Log.e(tag, "tryCreateTextureObj: ", e);
						// Keeps the interrupt flag set and stops retrying; texId stays 0, so init
						// returns false below.
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		}

		if ( texId[0] == 0 ) {
			Log.e(tag, "tryCreateTextureObj: " + texId[0]);

			EGLContext eglContext = EGL14.eglGetCurrentContext();
			EGLSurface eglSurface = EGL14.eglGetCurrentSurface(12379);
			GlUtil.logGlError("AAA");
			Log.e(tag, "tryCreateTextureObj: " + EGL14.eglGetError() + " " + eglContext + " " + eglSurface);

		}

		if ( !isCreated() ) {
			Log.e(tag, "init: create texture obj fail");
			return false;
		}

		// A null argument falls back to default TextureParams; the chosen object is stored and
		// read again by later callers.
		this.params = params == null ? new TextureParams() : params;

		final int target = getTarget();
		this.bind();

		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, this.params.minFilter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, this.params.magFilter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, this.params.wrapS);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, this.params.wrapT);

		this.unbind();

		// On any GL error the texture object is deleted and the stored name is cleared, so
		// isCreated() turns false and init reports failure.
		if ( GlUtil.hasGlError(tag + " after init") ) {
			GLES20.glDeleteTextures(1, texId, 0);
			resetTexId();
			return false;
		}
		return true;
	}

	public boolean isCreated() {
		return texId[0] != 0;
	}

	public void resetTexId() {
		texId[0] = 0;
	}

	/**
	 * bind to origin texture
	 */
	public void unbind() {
		final int[] binding = new int[]{ 0 };
		GLES20.glGetIntegerv(getBindingQuery(), binding, 0);
		// Restores only when this texture is the one currently bound; otherwise it logs and leaves
		// both the GL binding and previousBinding unchanged.
		if ( binding[0] != getTexId() ) {
			Log.e(tag, "unBindToTarget:" + this + " didn't bind");
		}
		else {
			GLES20.glBindTexture(getTarget(), previousBinding[0]);
			previousBinding[0] = 0;
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("BaseTexture{");
		sb.append("TAG='").append(tag).append('\'');
		sb.append(", texId=").append(Arrays.toString(texId));
		sb.append(", attachingFrameBuf=").append(attachedFrameBuffer);
		sb.append(", previousBindingTexId=").append(Arrays.toString(previousBinding));
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean isAttached() {
		return AttachmentUtil.hasFrameBuffer(this);
	}
}
