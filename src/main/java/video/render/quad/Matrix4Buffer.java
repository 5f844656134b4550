/*
 * Holds 16 floats plus a 64-byte native-order direct FloatBuffer; callers fill values, then put
 * them into buffer and rewind, as PreviewTransform does.
 */
package video.render.quad;

import app.gl.render.Handle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Matrix4Buffer extends Handle {
	public final float[] values = new float[4 * 4];
	public final FloatBuffer buffer;

	public Matrix4Buffer() {
		super(4);
		buffer = (FloatBuffer) ByteBuffer.allocateDirect(4 * values.length).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values).position(0);
	}
}
