/*
 * Texture that can serve as a frame buffer's color target, with size queries, pixel readback,
 * copying and storage allocation.
 */
package app.gl.render;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface ColorAttachment extends Attachable
{
	ColorAttachment copy(boolean flip);

	int getWidth();

	int getHeight();


	@Nullable
	Bitmap toBitmap();

	boolean allocate(int w, int h, /*in*/TextureParams texParams,
	                 /*in*/int internalFormat, /*in*/int format, /*in*/int type);
}
