/*
 * Frame buffer seen as a bindable draw target that owns an optional color attachment, reads pixels
 * back as bitmaps, and gives the attachment up before destroy.
 */
package app.gl.render;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface FrameBufferTarget extends BindableSurface
{

	@Override
	int getWidth();

	@Override
	int getHeight();

	@Nullable
	Bitmap readBitmap(int x, int y, int width, int height);

	@Nullable
	ColorAttachment getColorAttachment();

	void destroy();

	@Nullable
	Bitmap getBitmap();

	/**
	 * 从fb解绑后返回
	 */
	@Nullable
	ColorAttachment detachColor();

	boolean isInitialized();
}
