/*
 * Manages one GL frame buffer object with at most one color texture, at GL_COLOR_ATTACHMENT0. bind
 * pushes whatever frame buffer was bound onto bindStack, and unbind pops it and rebinds it, so
 * nested bind/unbind pairs restore the outer binding. attachColor sets a two-way link between
 * texture and frame buffer and detachColor clears it. destroy requires an empty stack, an unbound
 * object and no attachment, which is why release detaches and destroys the texture first. Size and
 * bitmap reads come from the attached texture.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.Nullable;

import app.gl.GlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameBuffer
		implements FrameBufferTarget
{
	/**
	 * 帧缓冲的id
	 */
	public final int[] glId = new int[]{ -1 };

	/**
	 * One saved outer binding per bind not yet matched by unbind; the last entry is the one
	 * restored next.
	 */
	public final List<Integer> bindStack = new ArrayList<>();

	@Nullable
	public ColorAttachment colorAttachment;


	@Nullable
	public static FrameBuffer createWithTexture(int w, int h) {
		if ( w <= 0 || h <= 0 ) {
			Log.e("FrameBuffer", "createInstanceWithTexAttached: illegal args " + w + " " + h);
			return null;
		}
		// Storage is allocated first, then the frame buffer is created, then the texture is
		// attached; each failure destroys what already exists and returns null. attachColor
		// reports failure only by leaving colorAttachment null.
		final FrameBuffer frameBuf = new FrameBuffer();
		Texture2D texture = new Texture2D();
		if ( !texture.allocate(w, h, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE) ) {
			Log.e("FrameBuffer", "createInstanceWithTexAttached: texture init fail");
			return null;
		}

		if ( !frameBuf.init() ) {
			texture.destroy();
			Log.e("FrameBuffer", "createInstanceWithTexAttached: framebuffer init fail");
			return null;
		}

		frameBuf.attachColor(texture);
		if ( frameBuf.colorAttachment == null ) {
			texture.destroy();
			frameBuf.destroy();
			Log.e("FrameBuffer", "createInstanceWithTexAttached: attach color fail");
			return null;
		}
		return frameBuf;
	}

	public static void release(FrameBufferTarget attachable) {
		if ( attachable == null ) {
			return;
		}

		// Detaching comes first because destroy throws while a color attachment is set, and the
		// texture's destroy throws while it is still attached.
		final ColorAttachment color = attachable.detachColor();
		if ( color != null ) {
			((BaseTexture)color).destroy();
		}
		attachable.destroy();
	}

	@Nullable
	@Override
	public Bitmap readBitmap(int x, int y, int width, int height) {
		if ( colorAttachment == null ) {
			Log.e("FrameBuffer", "readColorAttachmentPixelsAsBitmap: no color attachment");
			return null;
		}

		bind();

		Bitmap bitmap = GlUtil.readPixelsAsBitmap(x, y, width, height);

		unbind();
		return bitmap;
	}

	@Nullable
	@Override
	public ColorAttachment getColorAttachment() {
		return colorAttachment;
	}

	@Override
	public void destroy() {
		if ( !bindStack.isEmpty() ) {
			throw new UnpairedBindException("??? 没有成对调用bind/unBind?\n" + bindStack);
		}
		// A frame buffer that is currently bound is not deleted; callers must unbind or bind
		// another one first.
		int[] boundBuffer = {-1};
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundBuffer, 0);
		if ( boundBuffer[0] == glId[0] ) {
			throw new IllegalStateException("frame buffer still in use!");
		}

		if ( colorAttachment != null ) {
			throw new IllegalStateException("color attachment not detached!");
		}

		GLES20.glDeleteFramebuffers(1, glId, 0);
		glId[0] = -1;
	}

	@Override
	public void bind() {
		// The frame buffer must exist and hold a created texture that links back to it; binding
		// without a color target throws.
		if ( !isInitialized() ) {
			throw new IllegalStateException("FrameBuffer bind() " + isInitialized());
		}
		else if ( colorAttachment == null ) {
			throw new IllegalStateException("FrameBuffer bind() 缺少颜色附着");
		}
		else if ( !((BaseTexture)colorAttachment).isCreated() || ((BaseTexture)colorAttachment).attachedFrameBuffer != this ) {
			throw new IllegalStateException("FrameBuffer bind() " + colorAttachment);
		}

		int[] boundBuffer = {-1};
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundBuffer, 0);
		// The previous binding is pushed even when it is already this frame buffer, so each bind
		// needs exactly one unbind. Example: binding A from 0 pushes 0; binding A again pushes A
		// with no GL call; the first unbind pops A without rebinding, the second pops 0 and binds
		// 0.
		bindStack.add(boundBuffer[0]);
		if ( boundBuffer[0] != glId[0] ) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glId[0]);
		}
	}

	@Nullable
	@Override
	public ColorAttachment detachColor() {
		GlUtil.hasGlError("FrameBuffer before detach color");

		// 先解绑texture
		if ( colorAttachment == null ) {
			return null;
		}

		final ColorAttachment tmp = colorAttachment;
		bind();
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);

		unbind();

		// bind still needs colorAttachment set and linked back, so the field and the texture's
		// link are cleared only after unbind.
		colorAttachment = null;
		((BaseTexture)tmp).attachedFrameBuffer = null;
		GlUtil.hasGlError("FrameBuffer after detach color");
		return tmp;
	}

	@Override
	public boolean isInitialized() {
		return glId[0] != -1;
	}

	/**
	 * restore the previously bound frame buffer
	 */
	@Override
	public void unbind() {
		final int[] boundBuffer = {-1};
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundBuffer, 0);
		// When another frame buffer is bound, the stack is not popped; the entry stays, and a
		// later destroy throws UnpairedBindException.
		if ( boundBuffer[0] != glId[0] ) {
			Log.e("FrameBuffer", "unBind: " + this + " didn't bound " + boundBuffer[0] + ":" + GLES20.glIsFramebuffer(boundBuffer[0]) + " " + glId[0] + ":" + GLES20.glIsFramebuffer(glId[0]));
		}
		else {
			Integer buf = bindStack.remove(bindStack.size() - 1);
			if ( buf != boundBuffer[0] ) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buf);
			}
		}
	}

	public void attachColor(ColorAttachment color) {
		if ( !isInitialized() ) {
			throw new IllegalStateException("frame buffer not initialized");
		}
		else if ( colorAttachment != null ) {
			throw new IllegalStateException("already has attachment!");
		}
		if ( !((BaseTexture)color).isCreated() ) {
			throw new IllegalArgumentException("color attachment not initialized.");
		}
		// The casts mean only a Texture2D with a name and allocated size is accepted.
		if ( ((Texture2D)color).size.width <= 0 || ((Texture2D)color).size.height <= 0 ) {
			throw new IllegalArgumentException("color attachment storage not allocated.");
		}

		// Attaching again to the same frame buffer is logged and ignored; a texture linked to a
		// different one is rejected.
		if ( color.isAttached() ) {
			if ( ((BaseTexture)color).attachedFrameBuffer != this ) {
				throw new IllegalStateException("texture has been attached to another frame buf.");
			}
			Log.e("FrameBuffer", "attachColor: try to attach the same attachment to frame buf again.");
			return;
		}

		// Links are set before bind because bind checks that colorAttachment is set and points
		// back here.
		this.colorAttachment = color;
		((BaseTexture)color).attachedFrameBuffer = this;
		bind();
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ((BaseTexture)color).getTexId(), 0);
		unbind();
		// On GL error both links are cleared, which is how createWithTexture detects the failure.
		if ( GlUtil.hasGlError("after attach color") ) {
			((BaseTexture)colorAttachment).attachedFrameBuffer = null;
			colorAttachment = null;
		}
	}

	/**
	 * Throws when already created; returns false only if glId is still -1 after glGenFramebuffers.
	 */
	public boolean init() {
		if ( isInitialized() ) {
			throw new IllegalStateException("frame buffer has initialized!");
		}
		GLES20.glGenFramebuffers(1, glId, 0);
		if ( glId[0] == -1 ) {
			Log.e("FrameBuffer", "init: gen frame buffer fail!");
			GlUtil.logGlError("gen frame buffer");
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("FrameBuffer{");
		sb.append("id=").append(Arrays.toString(glId));
		sb.append(", w=").append(getWidth());
		sb.append(", h=").append(getHeight());
		sb.append('}');
		return sb.toString();
	}

	@Override
	public int getWidth() {
		// Zero while no color texture is attached.
		return FrameBufferHelper.colorWidth(this);
	}

	@Override
	public int getHeight() {
		return FrameBufferHelper.colorHeight(this);
	}

	@Nullable
	@Override
	public Bitmap getBitmap() {
		return FrameBufferHelper.readBitmap(this);
	}

	/**
	 * Thrown by destroy while some bind calls are still unmatched by unbind.
	 */
	public static class UnpairedBindException extends IllegalStateException
	{
		public UnpairedBindException(String s) {
			super(s);
		}
	}
}
