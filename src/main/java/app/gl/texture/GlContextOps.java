/*
 * Keeps one OffscreenRenderer per thread and two shared direct float buffers holding the quad's
 * vertex and texture coordinates from BaseShaderProgram. getInstance creates the renderer lazily
 * on the calling thread, so it has to run where a GL context is current: the renderer captures
 * that EGL state and generates a framebuffer.
 */
package app.gl.texture;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.filter.BaseShaderProgram;

public class GlContextOps {
    public static final ThreadLocal<OffscreenRenderer> threadInstance = new ThreadLocal<>();


    public static final FloatBuffer vertexBuffer;
    public static final FloatBuffer texCoordBuffer;


    static {
        // 32 bytes hold 8 floats; position is reset to 0 after put so readers start at the first
        // coordinate.
        final FloatBuffer buffer1 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer = buffer1;

        final float[] v0 = BaseShaderProgram.vertexCoords;
        final FloatBuffer t2 = buffer1.put(v0);
        t2.position(0);

        final float[] v1 = BaseShaderProgram.textureCoords;
        final FloatBuffer buffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer = buffer2;
        final FloatBuffer t3 = buffer2.put(v1);
        t3.position(0);
    }

    public static OffscreenRenderer getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new OffscreenRenderer());
        }
        return threadInstance.get();
    }

    /**
     * Only drops this thread's reference; call release on the renderer first to delete its GL
     * objects.
     */
    public static void releaseInstance() {
        threadInstance.remove();
        Log.i("GLContextOP", Thread.currentThread().getName() + ": releaseFbo done.");
    }

}
