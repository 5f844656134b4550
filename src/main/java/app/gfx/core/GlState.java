/*
 * Holds an immutable snapshot of render settings and writes them all to the current GLES 2.0
 * context in apply(), which must run on the thread that owns that context. Each capability flag is
 * explicitly enabled or disabled, so no setting carries over from earlier draw calls.
 */
package app.gfx.core;

import android.opengl.GLES20;

import app.text.TextHelper;

public class GlState {

	public final boolean cullFaceEnabled;
	public final int cullFace;
	public final int frontFace;
	public final boolean blendEnabled;

	public final boolean depthTestEnabled;
	public final boolean depthMask;
	public final boolean viewportEnabled;
	public final int viewportX;
	public final int viewportY;
	public final int viewportWidth;
	public final int viewportHeight;

	public GlState(boolean cullFaceEnabled, int cullFace,
                   int frontFace, boolean glBlendEnabled,
                   boolean glDepthTestEnabled,
                   boolean depthMask,
                   boolean viewportEnabled,
                   int viewportX, int viewportY,
                   int vpW, int vpH) {
		this.cullFaceEnabled = cullFaceEnabled;
		this.cullFace = cullFace;
		this.frontFace = frontFace;
		this.blendEnabled = glBlendEnabled;
		this.depthTestEnabled = glDepthTestEnabled;
		this.depthMask = depthMask;
		this.viewportEnabled = viewportEnabled;
		this.viewportX = viewportX;
		this.viewportY = viewportY;
		this.viewportWidth = vpW;
		this.viewportHeight = vpH;
	}

	public void apply() {
		// Cull face and front-face winding are written only when culling is on. Otherwise the
		// context keeps its previous values.
		if (this.cullFaceEnabled) {
			GLES20.glEnable(2884);
			GLES20.glCullFace(this.cullFace);
			GLES20.glFrontFace(this.frontFace);
		}
		else {
			GLES20.glDisable(2884);
		}
		if (this.blendEnabled) {
			GLES20.glEnable(3042);
		}
		else {
			GLES20.glDisable(3042);
		}
		if (this.depthTestEnabled) {
			GLES20.glEnable(2929);
		}
		else {
			GLES20.glDisable(2929);
		}
		// The depth write mask is written every time, even when depth testing is disabled.
		GLES20.glDepthMask(this.depthMask);
		// When viewportEnabled is false, the viewport already set in the context stays as it is.
		if (this.viewportEnabled) {
			GLES20.glViewport(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight);
		}
	}
	
	@Override
	public String toString() {
		return TextHelper.newBuilder("GlbGLState{glCullFaceEnabled=")
				.append(this.cullFaceEnabled)
				.append(", cullFace=")
				.append(this.cullFace)
				.append(", frontFace=")
				.append(this.frontFace)
				.append(", glBlendEnabled=")
				.append(this.blendEnabled)
				.append(", glDepthTestEnabled=")
				.append(this.depthTestEnabled)
				.append(", vpX=")
				.append(this.viewportX)
				.append(", vpY=")
				.append(this.viewportY)
				.append(", vpW=")
				.append(this.viewportWidth)
				.append(", vpH=")
				.append(this.viewportHeight)
				.append('}').toString();
	}
}
