/*
 * Keeps a 4x4 column-major float matrix and a direct, native-order FloatBuffer copy of it for
 * passing to GL. Each method that changes mat does so in place through android.opengl.Matrix, then
 * rewrites the buffer and rewinds it to position 0. After any such call returns, the buffer
 * therefore matches mat and is ready to be read from the start.
 */
package app.gl.render;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

@Deprecated
public final class GLMatrix
{

	public static final float[][] matrixPool = new float[4][16];

	public final float[] tmp = new float[16];

	public final float[] mat = new float[16];

	public final FloatBuffer buffer;

	public GLMatrix() {
		Matrix.setIdentityM(mat, 0);
		buffer = ByteBuffer
				.allocateDirect(mat.length * Float.BYTES)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// put writes from the current position, so resetting to 0 after every write makes the next
		// put overwrite the whole matrix.
		buffer.put(mat).position(0);
	}

	public void flipX() {
		Matrix.scaleM(mat, 0, -1, 1, 1);
		buffer.put(mat).position(0);
	}

	public GLMatrix multiply(float[] other) {
		// multiplyMM gives undefined results when the result array overlaps an input, so the old
		// matrix is copied to tmp first; the result is other × old.
		System.arraycopy(mat, 0, tmp, 0, mat.length);
		Matrix.multiplyMM(mat, 0, other, 0, tmp, 0);
		buffer.put(mat).position(0);
		return this;
	}

	public GLMatrix translate(float x, float y, float z) {
		Matrix.translateM(mat, 0, x, y, z);
		buffer.put(mat).position(0);
		return this;
	}

	public GLMatrix identity() {
		Matrix.setIdentityM(mat, 0);
		buffer.put(mat).position(0);
		return this;
	}

	public void setFromSurfaceTexture(SurfaceTexture surfaceTexture) {
		if ( surfaceTexture == null ) {
			return;
		}
		surfaceTexture.getTransformMatrix(mat);
		buffer.put(mat).position(0);
	}

	/**
	 * Rotates texture coordinates by deg degrees about the texture centre (0.5, 0.5), before the
	 * current transform.
	 */
	public GLMatrix rotate(float deg) {
		Matrix.translateM(mat, 0, 0.5f, 0.5f, 0f);
		Matrix.rotateM(mat, 0, deg, 0f, 0f, 1f);
		Matrix.translateM(mat, 0, -0.5f, -0.5f, 0f);
		buffer.put(mat).position(0);
		return this;
	}

	public void flipY() {
		Matrix.scaleM(mat, 0, 1, -1, 1);
		buffer.put(mat).position(0);
	}


	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("GLMatrix{");
		sb.append("mat=").append(Arrays.toString(mat));
		sb.append('}');
		return sb.toString();
	}

}
