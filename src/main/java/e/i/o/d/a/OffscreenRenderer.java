/*
 * Draws the current frame of a FrameTimer's external texture into a target through an
 * OpacityProgram, within the Transform rectangle the caller sets. The program is built on the
 * first draw, so draw and release must run on the thread whose GL context is current. release also
 * releases the timer, so the renderer owns it.
 */
package e.i.o.d.a;

import android.opengl.GLES20;

import app.gl.render.BindableSurface;
import app.gl.render.ExternalTexture;
import e.i.o.d.a.f.FrameTimer;
import e.i.o.f.RenderConfig;
import e.i.o.g.filter.OpacityProgram;
import e.i.o.g.pool.FramebufferPool;

/**
 * Draws the video frame a FrameTimer holds into a target, within a rectangle given in target
 * pixels.
 */
public class OffscreenRenderer {
    public final RenderConfig config;
    public final FramebufferPool pool;
    public final FrameTimer timer;
    public final Transform transform = new Transform();
    public final ExternalTexture frameTexture = new ExternalTexture();
    public OpacityProgram program;
    public int width;
    public int height;

    public OffscreenRenderer(RenderConfig config, FramebufferPool pool, FrameTimer timer) {
        this.config = config;
        this.pool = pool;
        this.timer = timer;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(BindableSurface target, Transform t) {
        // A missing timer, or a texture id of 0 after the timer was released, leaves nothing to
        // draw.
        if (timer == null || timer.textureId == 0) {
            return;
        }
        if (program == null) {
            program = new OpacityProgram();
        }
        // If the shader program cannot be built, the frame is skipped.
        if (!program.ensureProgram()) {
            return;
        }
        frameTexture.texId[0] = timer.textureId;
        GLES20.glUseProgram(program.programId);
        // The SurfaceTexture's transform matrix maps texture coordinates onto the latched frame.
        program.textureMatrix.setFromSurfaceTexture(timer.surfaceTexture);
        // Rectangle values are truncated to ints: an x of 10.7 becomes 10.
        program.setViewport((int) t.x, (int) t.y, (int) t.width, (int) t.height);
        program.bindTexture("inputImageTexture", frameTexture);
        program.draw(target);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
        // Clearing the id stops the wrapper from pointing at the texture the timer deletes next.
        frameTexture.texId[0] = 0;
        if (timer != null) {
            timer.release();
        }
    }

    /**
     * Destination rectangle: origin and size in target pixels.
     */
    public static class Transform {
        public float x;
        public float y;
        public float width;
        public float height;

        public void setOrigin(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
