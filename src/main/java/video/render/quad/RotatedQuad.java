/*
 * Maps a pixel-space quad to normalized surface coordinates in a direct buffer. updateVertices
 * writes four corners, rotates them about the pivot, flips y around mid-height and divides by the
 * surface size. For example, with a surface of 100x200 and a quad at left 10, top 20, height 40
 * with no rotation, corner (10, 60) flips to (10, 140) and scales to (0.1, 0.7).
 */
package video.render.quad;

import android.graphics.Matrix;

import app.gl.render.Handle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RotatedQuad extends Handle {
	public final float[] vertices = new float[8];
	public final FloatBuffer vertexBuffer;
	public final Matrix matrix;

	public RotatedQuad() {
		super(4);
		vertexBuffer = (FloatBuffer) ByteBuffer.allocateDirect(4 * vertices.length).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices).position(0);
		matrix = new Matrix();
	}

	public void updateVertices(
			float windowSurfaceWidth,
			float windowSurfaceHeight,
			float quadLeft,
			float quadTop,
			float quadWidth,
			float quadHeight,
			float rotateDegrees,
			float pivotX,
			float pivotY
	) {
		vertices[0] = vertices[2] = quadLeft;
		vertices[1] = vertices[5] = quadTop + quadHeight;
		vertices[3] = vertices[7] = quadTop;
		vertices[4] = vertices[6] = quadLeft + quadWidth;

		matrix.reset();
		matrix.setRotate(rotateDegrees, pivotX, pivotY);
		// flip y to make top-left as origin point
		matrix.postScale(1, -1, 0, windowSurfaceHeight / 2);

		matrix.postScale(1f / windowSurfaceWidth, 1f / windowSurfaceHeight, 0, 0);

		matrix.mapPoints(vertices);
		vertexBuffer.put(vertices).position(0);
	}
}
