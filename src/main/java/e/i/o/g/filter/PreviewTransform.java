/*
 * Builds the per-draw vertex and texture transforms for a textured quad placed in pixel
 * coordinates. prepareDraw resets the inherited vertex and texture matrices and can mirror the
 * texture coordinates. It then writes the quad's four corners into the vertex buffer. Next it
 * composes a model matrix (rotations, optional shear, centring and y flip), a look-at view and a
 * perspective projection, and finally calls the parent's prepareDraw. setQuad and setFilterValues
 * only store fields, so new geometry takes effect on the next prepareDraw.
 */
package e.i.o.g.filter;

import android.opengl.Matrix;

import video.render.quad.Matrix4Buffer;
import app.gl.render.GLMatrix;
import app.geometry.Rect2;

public class PreviewTransform extends DebugProgram {
    /**
     * Column-major 4x4 matrices in android.opengl.Matrix layout; each prepareDraw rebuilds all
     * three.
     */
    public final float[] modelMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    /**
     * Quad position and size, in the same pixel space as the viewport, with y growing downward
     * until the model matrix flips it.
     */
    public float quadLeft;
    public float quadTop;
    public float quadWidth;
    public float quadHeight;
    public boolean flipX;
    public boolean flipY;
    /**
     * Angles in degrees, as Matrix.rotateM expects. Z turns around (pivotX, pivotY), X around the
     * quad's vertical centre and Y around its horizontal centre.
     */
    public float rotationZ;
    public float rotationX;
    public float rotationY;
    /**
     * Shear angles in degrees; when both are within 0.01 of zero, the shear step is skipped.
     */
    public float tiltX;
    public float tiltY;
    public float pivotX;
    public float pivotY;
    /**
     * Nine values passed unchanged, in order, to textureBuffer.updateVertices on each prepareDraw.
     */
    public float filterValue1;
    public float filterValue2;
    public float filterValue3;
    public float filterValue4;
    public float filterValue5;
    public float filterValue6;
    public float filterValue7;
    public float filterValue8;
    public float filterValue9;

    @Override
    public void prepareDraw() {
        GLMatrix vm = vertexMatrix;
        vm.identity();
        GLMatrix tm = textureMatrix;
        tm.identity();
        // Translating to (0.5, 0.5), flipping and translating back puts the mirror's pivot at the
        // centre of texture space rather than at its origin.
        if (flipX) {
            tm.translate(0.5f, 0.5f, 0);
            {
                tm.flipX();
            }
            tm.translate(-0.5f, -0.5f, 0);
        }
        if (flipY) {
            tm.translate(0.5f, 0.5f, 0);
            {
                tm.flipY();
            }
            tm.translate(-0.5f, -0.5f, 0);
        }
        if (true) {
            Matrix4Buffer v = vertexBuffer;
            final float x = quadLeft;
            final float y = quadTop;
            final float qHeight = quadHeight;
            final float qWidth = quadWidth;
            final float y1 = y + qHeight;
            final float x1 = x + qWidth;
            final float y2 = y;
            final float x2 = x;
            // x, y, z, w
            float[] vertices = v.values;
            // Corners are (x, y, 0, 1) in the order left/top+height, left/top, right/top+height,
            // right/top. For example, left 10, top 20, width 100 and height 50 give (10,70),
            // (10,20), (110,70), (110,20).
            vertices[0] = x2;
            vertices[1] = y1;
            vertices[2] = 0;
            vertices[3] = 1;
            vertices[4] = x2;
            vertices[5] = y2;
            vertices[6] = 0;
            vertices[7] = 1;
            vertices[8] = x1;
            vertices[9] = y1;
            vertices[10] = 0;
            vertices[11] = 1;
            vertices[12] = x1;
            vertices[13] = y2;
            vertices[14] = 0;
            vertices[15] = 1;
            v.buffer.put(vertices).position(0);
        }

        textureBuffer.updateVertices(filterValue1, filterValue2, filterValue3,
                filterValue4, filterValue5, filterValue6, filterValue7, filterValue8, filterValue9);

        Rect2 rect = this.viewport;
        int width = rect.right;
        int height = rect.bottom;

        // flip y
        Matrix.setIdentityM(modelMatrix, 0);
        // android.opengl.Matrix post-multiplies, so the calls below act on vertices in reverse
        // order: shear first, then rotation Y, rotation X and rotation Z, then the centring shift,
        // and this y flip last.
        Matrix.scaleM(modelMatrix, 0, 1, -1, 1);

        // translate to center: model local(-width / 2, -height / 2) => origin(0, 0)
        Matrix.translateM(modelMatrix, 0, -width / 2f, -height / 2f, 0);
        {
            Matrix.translateM(modelMatrix, 0, pivotX, pivotY, 0);
            {
                Matrix.rotateM(modelMatrix, 0, rotationZ, 0, 0, 1);
            }
            Matrix.translateM(modelMatrix, 0, -pivotX, -pivotY, 0);
        }
        // rotate
        {
            Matrix.translateM(modelMatrix, 0, 0, quadTop + quadHeight / 2f, 0);
            {
                Matrix.rotateM(modelMatrix, 0, rotationX, 1, 0, 0);
            }
            Matrix.translateM(modelMatrix, 0, 0, -(quadTop + quadHeight / 2f), -0);
        }
        {
            Matrix.translateM(modelMatrix, 0, quadLeft + quadWidth / 2f, 0, 0);
            {
                Matrix.rotateM(modelMatrix, 0, rotationY, 0, 1, 0);
            }
            Matrix.translateM(modelMatrix, 0, -(quadLeft + quadWidth / 2f), 0, -0);
        }
        //tilt
        if (Math.abs(tiltX - 0.0f) > 0.01f ||
                Math.abs(tiltY - 0.0f) > 0.01f) {
            // The tangent of the angle is the shear factor: a tiltX of 45 gives 1, so element 4
            // adds 1 times y to x, and element 1 adds tan(tiltY) times x to y.
            float ty = (float) Math.tan(tiltX / 180f * Math.PI);
            float tx = (float) Math.tan(tiltY / 180f * Math.PI);
            // shear matrix applied around the pivot
            Matrix.setIdentityM(GLMatrix.matrixPool[0], 0);
            GLMatrix.matrixPool[0][4] = ty;
            GLMatrix.matrixPool[0][1] = tx;
            Matrix.translateM(modelMatrix, 0, +pivotX, +pivotY, 0);
            {
                // multiplyMM must not write into one of its own inputs, so the model matrix is
                // first copied into a pooled array. That pool is static and shared with other
                // GLMatrix users.
                System.arraycopy(modelMatrix, 0, GLMatrix.matrixPool[3], 0, 16);
                Matrix.multiplyMM(modelMatrix, 0, GLMatrix.matrixPool[3], 0, GLMatrix.matrixPool[0], 0);
            }
            Matrix.translateM(modelMatrix, 0, -pivotX, -pivotY, 0);
        }

        // update model vertex matrix
        vm.multiply(modelMatrix);

        // view vertex matrix
        float z = (float) ((height / 2f) / Math.tan(Math.toRadians(22.5f)));
        // The eye distance z is (height / 2) / tan(22.5°), so the 45° vertical field of view spans
        // exactly the viewport height at z = 0; a height of 1000 gives z ≈ 1207.
        Matrix.setLookAtM(viewMatrix,
                0,
                0, 0, z,  // eye point
                0, 0, -1,  // center point
                0, 1, 0 // up vec
        );
        vm.multiply(viewMatrix);
        //projection vertex matrix
        float fov = 45;
        Matrix.setIdentityM(projectionMatrix, 0);
        // The aspect ratio is width / height, and the far plane sits at twice the eye distance.
        Matrix.perspectiveM(projectionMatrix,
                0,
                fov,
                width * 1.f / height,
                0,
                z * 2);
        // The vertex matrix receives model, view and projection in that call order.
        vm.multiply(projectionMatrix);

        super.prepareDraw();
    }

    public void setQuad(float left, float top, float width, float height, float rotationZ, float rotationX, float rotationY, float tiltX, float tiltY, float pivotX, float pivotY) {
        this.quadLeft = left;
        this.quadTop = top;
        this.quadWidth = width;
        this.quadHeight = height;
        this.rotationZ = rotationZ;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.tiltX = tiltX;
        this.tiltY = tiltY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void setFilterValues(float v1, float v2, float v3, float v4, float v5,
                                float v6, float v7, float v8, float v9) {
        this.filterValue1 = v1;
        this.filterValue2 = v2;
        this.filterValue3 = v3;
        this.filterValue4 = v4;
        this.filterValue5 = v5;
        this.filterValue6 = v6;
        this.filterValue7 = v7;
        this.filterValue8 = v8;
        this.filterValue9 = v9;
    }

}
