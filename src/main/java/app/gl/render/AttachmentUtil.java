/*
 * Reports whether a texture is linked to a frame buffer, by casting the attachment to BaseTexture.
 */
package app.gl.render;

public final class AttachmentUtil
{

	public static boolean hasFrameBuffer(Attachable attachment) {
		BaseTexture texture = (BaseTexture)attachment;
		return texture.attachedFrameBuffer != null;
	}
}
