/*
 * Base for a GL program built from vertex and fragment source: createProgram links it, release
 * deletes it, and lookups cache attribute and uniform locations by name. Each sampler uniform
 * passed to bindTexture gets its own texture unit, kept in texUnitMap until release. All three
 * caches are cleared when the program is released or found invalid. draw binds an optional target,
 * applies the stored viewport, and unbinds.
 */
package app.gl.render;

import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import app.gl.GlUtil;
import app.geometry.Rect2;

public abstract class ShaderProgram
{
	public final String tag = getClass().getSimpleName();

	public String vertexSource;

	public String fragmentSource;

	public int programId = 0;

	/**
	 * Keyed by uniform name. -1 means "not cached", so a name GL reports as missing is queried
	 * again on every call.
	 */
	public final Bundle uniformLocCache = new Bundle();

	/**
	 * Maps a uniform location to the GL_TEXTUREn constant assigned to it.
	 */
	public final SparseIntArray texUnitMap = new SparseIntArray();

	public final Bundle attribLocCache = new Bundle();

	public final Rect2 viewport = new Rect2();

	public boolean debugEnabled = true;

	public int stage = 0;

	public ShaderProgram(String vertex, String fragment) {
		this.vertexSource = vertex;
		this.fragmentSource = fragment;
	}

	/**
	 * destroyRes gl-program
	 */
	public void release() {
		if ( !isValid() ) {
			return;
		}

		// The current program is not deleted; callers switch away first, for example with
		// glUseProgram(0).
		if ( isInUse() ) {
			throw new IllegalStateException("program still in use");
		}

		uniformLocCache.clear();
		attribLocCache.clear();
		texUnitMap.clear();
		GLES20.glDeleteProgram(programId);
		programId = 0;
		GlUtil.logGlError("program destroyRes");
	}

	public void applyViewport() {
		if ( debugEnabled ) {
			GlUtil.checkStage(stage);
		}
		// glViewport takes x, y, width and height, which setViewport stored in left, top, right
		// and bottom.
		GLES20.glViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
	}

	/**
	 * @param target surface bound while drawing, or null to keep the current binding
	 */
	public void draw(@Nullable BindableSurface target) {
		final long st = System.currentTimeMillis();
		if ( target != null ) {
			target.bind();
		}

		applyViewport();

		if ( target != null ) {
			target.unbind();
		}
	}

	public final int getAttribLocation(String name) {
		if ( !isValid() ) {
			Log.e(tag, "getAttribLoc: not initialzed");
			attribLocCache.clear();
			return -1;
		}

		int loc = attribLocCache.getInt(name, -1);
		if ( loc == -1 ) {
			loc = GLES20.glGetAttribLocation(programId, name);
			attribLocCache.putInt(name, loc);
		}
		return loc;
	}

	public final int getUniformLocation(String name) {
		if ( !isValid() ) {
			Log.e(tag, "getUniformLoc: not initialzed");
			uniformLocCache.clear();
			return -1;
		}

		int loc = uniformLocCache.getInt(name, -1);
		if ( loc == -1 ) {
			loc = GLES20.glGetUniformLocation(programId, name);
			uniformLocCache.putInt(name, loc);
		}
		return loc;
	}

	public void bindTexture(String name, Attachable texture) {
		int loc = getUniformLocation(name);
		if ( loc == -1 ) {
			Log.e(tag, "glBindTexture: texture loc not found." + name);
			return;
		}
		int texUnit = getTexUnit(loc);
		if ( texUnit == -1 ) {
			Log.e(tag, "glBindTexture: texture unit not available." + name);
			return;
		}

		GLES20.glActiveTexture(texUnit);
		// The unit is activated before binding so the texture lands on it; the uniform receives
		// the unit index, so GL_TEXTURE2 gives 2.
		GLES20.glBindTexture(texture.getTarget(), ((BaseTexture)texture).getTexId());
		GLES20.glUniform1i(loc, texUnit - GLES20.GL_TEXTURE0);
		GlUtil.hasGlError(getClass().getSimpleName() + " glBindTexture ");
	}

	private int getTexUnit(int uniLoc) {
		int unit = -1;
		if ( !isValid() ) {
			Log.e(tag, "getTexUnit: not initialized");
			texUnitMap.clear();
			return unit;
		}

		// A location already mapped keeps its unit. Otherwise it takes the lowest unit no other
		// location holds: the first sampler gets GL_TEXTURE0, the second GL_TEXTURE1. With all 16
		// taken, -1 is returned.
		if ( (unit = texUnitMap.get(uniLoc, -1)) == -1 ) {
			// GL_TEXTURE0 = 33984
			for ( int i = GLES20.GL_TEXTURE0; i <= GLES20.GL_TEXTURE15; ++i ) {
				if ( texUnitMap.indexOfValue(i) < 0 ) {
					texUnitMap.put(uniLoc, unit = i);
					break;
				}
			}
			if ( unit == -1 ) {
				Log.e(tag, "getTexUnit: device may not support more than 16 texture unit.");
			}
		}

		return unit;
	}

	/**
	 * may throw
	 */
	public boolean createProgram() {
		if ( isValid() ) {
			throw new IllegalStateException("program has initialized.");
		}
		programId = GlUtil.linkProgram(vertexSource, fragmentSource);
		return programId != 0;
	}

	public boolean ensureProgram() {
		return isValid() || createProgram();
	}

	public boolean isValid() {
		// Also asks GL, so a name GL no longer knows as a program counts as invalid.
		return programId != 0 && GLES20.glIsProgram(programId);
	}

	public boolean isInUse() {
		int[] program = new int[]{ 0 };
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, program, 0);
		return programId != 0 && programId == program[0];
	}

	/**
	 * Sets the viewport applied on draw.
	 */
	public void setViewport(int x, int y, int width, int height) {
		viewport.left = x;
		viewport.top = y;
		viewport.right = width;
		viewport.bottom = height;
	}
}
