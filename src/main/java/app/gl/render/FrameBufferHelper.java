/*
 * Derives a frame buffer target's size from its color attachment, giving 0 when none is attached,
 * and reads the whole target as a bitmap starting at (0, 0).
 */
package app.gl.render;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public final class FrameBufferHelper
{
	public static int colorHeight(FrameBufferTarget buffer) {
		final ColorAttachment color = buffer.getColorAttachment();
		return color == null ? 0 : color.getHeight();
	}

	public static Bitmap readBitmap(FrameBufferTarget buffer) {
		return buffer.readBitmap(0, 0, buffer.getWidth(), buffer.getHeight());
	}

	public static int colorWidth(FrameBufferTarget buffer) {
		final ColorAttachment color = buffer.getColorAttachment();
		return color == null ? 0 : color.getWidth();
	}

}
