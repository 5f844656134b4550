/*
 * Holds the shared GL_TEXTURE_2D logic for color textures: the fixed target and binding query,
 * size lookup, storage allocation, readback to a bitmap, and copying by drawing. allocate creates
 * the name through init and then uploads empty storage of the requested size and format. toBitmap
 * reads pixels through the texture's own frame buffer or through a temporary one. copyTexture
 * renders the source into a new texture with DebugProgram. Several methods cast the attachment to
 * Texture2D or BaseTexture.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.Nullable;

import app.json.BitmapUtils;
import app.gl.GlUtil;
import e.i.o.g.filter.DebugProgram;
import app.geometry.Size2;

@SuppressWarnings("RedundantThrows")
public final class TextureHelper
{
	/**
	 * Gives the same result for every attachment; the argument is not read.
	 */
	public static int getTarget(ColorAttachment attachable) {
		return GLES20.GL_TEXTURE_2D;
	}

	public static int getBindingQuery(ColorAttachment texture) {
		return GLES20.GL_TEXTURE_BINDING_2D;
	}

	public static int getHeight(ColorAttachment texture) {
		return ((Texture2D)texture).size.height;
	}

	public static int getWidth(ColorAttachment texture) {
		return ((Texture2D)texture).size.width;
	}

	public static boolean allocate(/*in,out*/ColorAttachment texture,
	                               int w, int h,
	                               /*in*/TextureParams textureParams,
	                               int internalFormat,
	                               int format,
	                               int type) {
		// init returns true at once when the name already exists and ignores textureParams, so a
		// repeat call keeps the texture and only replaces its storage.
		if ( !((BaseTexture)texture).init(textureParams) ) {
			return false;
		}

		Texture2D res = (Texture2D)texture;
		if ( res.isCreated() ) {
			final int maxTextureSize = GlUtil.getMaxTextureSize(true);
			// Both sides must be positive and at most GlUtil.getMaxTextureSize(true); with a limit
			// of 4096, 4096×1 passes and 4097×1 fails.
			final boolean withinLimit = w <= maxTextureSize && h <= maxTextureSize && w > 0 && h > 0;
			if ( !withinLimit ) {
				Log.e("GlUtil", "checkSizeLimit: maxTextureSize:" + maxTextureSize + "   w:" + w + " h:" + h);
			}
			if ( withinLimit ) {
				// An unchanged size skips the upload and returns true, even if the requested
				// formats differ.
				if ( res.size.width == w && res.size.height == h ) {
					Log.e(res.tag, "resize: size the same " + w + " " + h);
					return true;
				}

				// Size and formats are recorded before the upload. On a GL error the texture is
				// deleted and its name cleared, but these fields keep the new values.
				res.size.width = w;
				res.size.height = h;
				res.internalFormat = internalFormat;
				res.format = format;
				res.type = type;

				res.bind();

				// A null data pointer allocates storage without uploading any pixels.
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
						internalFormat,
						res.size.width/**纹理宽度*/,
						res.size.height/**纹理高度*/,
						0 /*border*/,
						format/*format*/,
						type/*type*/,
						null/* without buffer */);

				res.unbind();

				if ( GlUtil.hasGlError("texture init") ) {
					GLES20.glDeleteTextures(1, res.texId, 0);
					res.resetTexId();
					return false;
				}

				return true;
			}

			Log.e(res.tag, "init: exceed size limit " + w + " " + h);
			return false;
		}

		throw new IllegalStateException("has not initialized");
	}

	/**
	 * @noinspection ConstantConditions
	 */
	@Nullable
	public static Bitmap toBitmap(ColorAttachment texture) {
		int width = texture.getWidth();
		int height = texture.getHeight();
		// An attached texture is read through its own frame buffer. Otherwise a temporary frame
		// buffer is created, attached, read, detached and destroyed, which leaves the texture
		// unattached as it was.
		if ( ((Texture2D)texture).isAttached() ) {
			//noinspection ConstantConditions
			Bitmap bitmap = ((Texture2D)texture).attachedFrameBuffer.readBitmap(0, 0, width, height);
			GlUtil.logGlError("after read as bitmap");
			return bitmap;
		}
		else {
			final FrameBuffer framebuffer = new FrameBuffer();
			Bitmap bitmap = null;
			if ( framebuffer.init() ) {
				framebuffer.attachColor(((Texture2D)texture));
				bitmap = framebuffer.readBitmap(0, 0, width, height);
				framebuffer.detachColor();
				framebuffer.destroy();
			}
			GlUtil.logGlError("after read as bitmap");
			return bitmap;
		}
	}

	public static ColorAttachment copyTexture(ColorAttachment src, boolean flipY) {
		int w = src.getWidth();
		int h = src.getHeight();
		final Texture2D inputTex = (Texture2D)src;
		final Texture2D outputTex = new Texture2D();
		final FrameBuffer frameBuffer = new FrameBuffer();
		final DebugProgram debugProgram = new DebugProgram();
		boolean copied = false;
		try {
			Size2 targetSize = BitmapUtils.computeTargetSize(w * h, (1.0 * inputTex.getWidth()) / inputTex.getHeight());
			// The copy takes its sampling parameters and formats from the source.
			if ( !outputTex.allocate(targetSize.width, targetSize.height, inputTex.params, inputTex.internalFormat, inputTex.format, inputTex.type) ) {
				throw new RuntimeException("???");
			}
			if ( !frameBuffer.init() ) {
				throw new RuntimeException("???");
			}

			frameBuffer.attachColor(outputTex);
			if ( !debugProgram.createProgram() ) {
				throw new RuntimeException("???");
			}

			GLES20.glUseProgram(debugProgram.programId);
			debugProgram.setViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
			debugProgram.bindTexture("inputImageTexture", inputTex);

			if ( flipY ) {
				debugProgram.vertexMatrix.flipY();
			}

			// draw binds the frame buffer around applying the viewport; copied marks success so
			// that finally keeps the output.
			debugProgram.draw(frameBuffer);
			copied = true;
			return outputTex;
		} finally {
			// Cleanup runs on success and on failure. The program is unset before release, which
			// refuses the current program, and the output is detached before destroy, which
			// refuses a set attachment. The output texture is destroyed only on failure.
			GLES20.glUseProgram(0);
			debugProgram.release();
			frameBuffer.detachColor();
			frameBuffer.destroy();
			if ( !copied ) {
				outputTex.destroy();
			}
		}
	}
}
