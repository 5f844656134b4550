/*
 * Binds a FloatBuffer of 2D points to a vertex attribute index. enable rewinds the buffer and
 * points the attribute at it as two tightly packed floats per vertex, and disable turns the array
 * off. Index -1, which GL returns for an unknown attribute name, is logged and skipped.
 */
package app.gl.texture;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

public class VertexAttribute {
    public final int index;
    public FloatBuffer buffer;

    public VertexAttribute(int index, FloatBuffer buffer) {
        this.index = index;
        this.buffer = buffer;
    }

    public void disable() {
        if (index == -1) {
            Log.w("GLContextOP", "enableAttribute error. AttribIndex is invalid. value: " + index);
            return;
        }
        GLES20.glDisableVertexAttribArray(index);
    }

    public void enable() {
        if (buffer == null) {
            Log.e("GLContextOP", "VertexPointer pointBuffer data is null");
            return;
        }
        if (index == -1) {
            Log.w("GLContextOP", "enableAttribute error. AttribIndex is invalid. value: " + index);
            return;
        }
        buffer.position(0);
        GLES20.glEnableVertexAttribArray(index);
        GLES20.glVertexAttribPointer(index, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    /**
     * A null buffer is ignored and the old one is kept.
     */
    public void setBuffer(FloatBuffer buffer) {
        if (buffer != null) {
            this.buffer = buffer;
            buffer.position(0);
        }
    }
}
