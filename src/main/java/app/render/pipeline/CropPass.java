/*
 * Renders an input texture into pooled framebuffers in two GPU passes. drawCropped reorients the
 * whole image by replaying the orientation steps in a CropConfig's history. cropToRect then cuts
 * the possibly rotated crop rectangle out of that result at the input's pixel scale. crop runs
 * both passes in order and returns the intermediate framebuffer to the pool, so the caller owns
 * only the final target. The GL programs are built lazily, with initialized guarding repeat setup,
 * and each pass restores program 0 when it finishes.
 */
package app.render.pipeline;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.crop.CropConfig;
import app.crop.CropUtils;
import app.gl.render.ColorAttachment;
import app.gl.render.FrameBufferTarget;
import e.i.o.g.pool.FramebufferPool;
import e.i.o.g.pool.Pool;
import e.i.o.g.filter.DebugProgram;
import e.i.o.g.filter.PreviewTransform;
import app.geometry.Area;

import java.nio.Buffer;

public class CropPass {
    public final PreviewTransform glProgram = new PreviewTransform();
    public final DebugProgram drawPass = new DebugProgram();
    public boolean initialized;

    /**
     * Size of the coordinate space in which the crop rectangle is computed; cropToRect rescales
     * from it to the texture's pixel size.
     */
    public float cropWidth, cropHeight;
    public CropConfig cropConfig;

    public final Area cropRect = new Area();
    /**
     * Scratch matrices reused on every call, so applyOrientation allocates nothing per step.
     */
    public final float[] transformMatrix = new float[16];
    public final float[] inputMatrix = new float[16];

    /**
     * Pre-multiplies matrix in place by the step for one history code: 1 rotates -90 degrees about
     * z, 2 mirrors x and 3 mirrors y. Any other code multiplies by identity and leaves the matrix
     * unchanged. A null code throws NullPointerException on unboxing.
     */
    public final void applyOrientation(float[] matrix, Integer orientation) {
        Matrix.setIdentityM(transformMatrix, 0);
        // multiplyMM must not write into one of its own operands, so the current value is copied
        // aside first.
        System.arraycopy(matrix, 0, inputMatrix, 0, 16);
        if (orientation.intValue() == 1) {
            Matrix.setRotateM(transformMatrix, 0, -90f, 0f, 0f, 1f);
        } else if (orientation.intValue() == 2) {
            Matrix.scaleM(transformMatrix, 0, -1f, 1f, 1f);
        } else if (orientation.intValue() == 3) {
            Matrix.scaleM(transformMatrix, 0, 1f, -1f, 1f);
        }
        Matrix.multiplyMM(matrix, 0, transformMatrix, 0, inputMatrix, 0);
    }

    public FrameBufferTarget drawCropped(Pool pool, ColorAttachment input, CropConfig config) {
        final int width, height;
        // A swapped config turns the image a quarter turn, so the target takes the input's height
        // as its width; for example, a 4000x3000 input gives a 3000x4000 target.
        if (CropUtils.isSwapped(config)) {
            width = input.getHeight();
            height = input.getWidth();
        } else {
            width = input.getWidth();
            height = input.getHeight();
        }
        // The target comes from the pool and belongs to the caller, who must recycle it.
        final FrameBufferTarget target = ((FramebufferPool) pool).obtain(1, width, height, "cropAction");
        final DebugProgram program = drawPass;
        GLES20.glUseProgram(program.programId);
        try {
            program.setViewport(0, 0, target.getWidth(), target.getHeight());
            program.debugEnabled = true;
            program.stage = 0;
            program.bindTexture("inputImageTexture", input);
            program.vertexMatrix.identity();
            final float[] matrix = program.vertexMatrix.mat;
            Matrix.setIdentityM(matrix, 0);
            // Steps are applied in history order, and each one is multiplied on the left of the
            // steps before it.
            for (Integer order : config.history) {
                applyOrientation(matrix, order);
            }
            ((Buffer) program.vertexMatrix.buffer.put(program.vertexMatrix.mat)).position(0);
            program.draw(target);
        } finally {
            GLES20.glUseProgram(0);
        }
        return target;
    }

    public FrameBufferTarget crop(ColorAttachment input, Pool pool) {
        if (!initialized) {
            glProgram.ensureProgram();
            drawPass.ensureProgram();
            initialized = true;
        }
        // drawCropped uses drawPass without building it, which is why both programs are ensured
        // above.
        final FrameBufferTarget naive = drawCropped(pool, input, cropConfig);
        try {
            // The intermediate is recycled in the finally block even when cropToRect throws.
            return cropToRect(naive.getColorAttachment(), pool);
        } finally {
            ((FramebufferPool) pool).recycle(naive);
        }
    }

    public final FrameBufferTarget cropToRect(ColorAttachment input, Pool pool) {
        GLES20.glUseProgram(glProgram.programId);
        try {
            CropUtils.computeRotatedRect(cropRect, cropWidth, cropHeight, cropConfig, false);

            // Example: with cropWidth 1000 and cropHeight 500, an unswapped 2000x1000 input scales
            // by 2 on both axes. When swapped, the 1000x2000 input pairs its width with
            // cropHeight, which again gives 2 and 2.
            if (CropUtils.isSwapped(cropConfig)) {
                cropRect.scaleAt(1f * input.getWidth() / cropHeight, 1f * input.getHeight() / cropWidth, 0, 0);
            } else {
                cropRect.scaleAt(1f * input.getWidth() / cropWidth, 1f * input.getHeight() / cropHeight, 0, 0);
            }

            // The cast truncates, so a 333.7-pixel width yields a 333-pixel target.
            final int outW = (int) cropRect.width, outH = (int) cropRect.height;
            final FrameBufferTarget target = ((FramebufferPool) pool).obtain(1, outW, outH, "FL_Crop");

            glProgram.debugEnabled = true;
            glProgram.stage = 0;
            glProgram.setFilterValues(input.getWidth(), input.getHeight(), cropRect.posX, cropRect.posY, cropRect.width, cropRect.height, cropRect.rotation, cropRect.centerX(), cropRect.centerY());
            glProgram.setQuad(0, 0, outW, outH, 0, 0, 0, 0, 0, 0, 0);
            glProgram.setViewport(0, 0, target.getWidth(), target.getHeight());
            glProgram.bindTexture("inputImageTexture", input);
            glProgram.draw(target);
            return target;
        } finally {
            GLES20.glUseProgram(0);
        }
    }

    public void release() {
        glProgram.release();
        drawPass.release();
    }
}
