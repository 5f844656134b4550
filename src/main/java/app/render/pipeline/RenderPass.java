/*
 * Draws the oriented, cropped image into a region of an output framebuffer for display. It reuses
 * CropPass's orientation pass with its own transform config, and fits the crop frame into the
 * output through CropController at the aspect widthRatio/heightRatio. It then draws the
 * intermediate with a rotation and scale so the rotated content fills that frame, and returns the
 * intermediate to the pool afterwards.
 */
package app.render.pipeline;

import android.opengl.GLES20;

import app.crop.CropConfig;
import app.crop.CropController;
import app.crop.CropUtils;
import app.gl.render.ColorAttachment;
import app.gl.render.FrameBufferTarget;
import e.i.o.g.pool.FramebufferPool;
import e.i.o.g.pool.Pool;
import e.i.o.g.filter.PreviewTransform;
import app.geometry.Area;

public class RenderPass {
    public final CropConfig transform = new CropConfig();
    public final PreviewTransform program = new PreviewTransform();
    public final Area cropRect = new Area();
    public final Area outRect = new Area();
    public final CropPass cropPass = new CropPass();
    public float widthRatio, heightRatio;

    public void renderCrop(FrameBufferTarget out, ColorAttachment input, Pool pool) {
        program.ensureProgram();
        final CropPass crop = cropPass;
        // drawCropped does not build its own programs, so they are ensured here the same way crop
        // does it.
        if (!crop.initialized) {
            crop.glProgram.ensureProgram();
            crop.drawPass.ensureProgram();
            crop.initialized = true;
        }

        final FrameBufferTarget cropped = cropPass.drawCropped(pool, input, transform);
        final ColorAttachment cropOut = cropped.getColorAttachment();

        CropController.computeFrameMatrix(cropRect, out.getWidth(), out.getHeight(), widthRatio / heightRatio, transform);

        GLES20.glUseProgram(program.programId);
        try {
            outRect.setSize(cropRect.width, cropRect.height);
            // outRect lives in the viewport's own coordinates and is centered in a cropRect-sized
            // box before rotation.
            outRect.centerAt(cropRect.width / 2, cropRect.height / 2);
            outRect.rotation = transform.rotation;
            outRect.updateBounds();

            // Enlarges the rotated quad by the factor CropUtils derives from its size and angle,
            // applied equally on both axes to keep the aspect.
            float s = CropUtils.computeRotationScale(outRect.width, outRect.height, transform.rotation);
            outRect.scale(s, s);

            program.debugEnabled = true;
            program.stage = 0;
            // GL viewports count y from the bottom, so the top-based posY is flipped: an output
            // height of 1000, posY 100 and height 600 give y = 300.
            program.setViewport((int) cropRect.posX, (int) (out.getHeight() - cropRect.posY - cropRect.height), (int) cropRect.width, (int) cropRect.height);
            program.bindTexture("inputImageTexture", cropOut);
            program.setFilterValues(cropOut.getWidth(), cropOut.getHeight(), 0f, 0f, cropOut.getWidth(), cropOut.getHeight(), 0f, 0f, 0f);
            program.setQuad(outRect.posX, outRect.posY, outRect.width, outRect.height, outRect.rotation, 0, 0, 0, 0, outRect.centerX(), outRect.centerY());
            program.draw(out);
        } finally {
            GLES20.glUseProgram(0);
        }

        ((FramebufferPool) pool).recycle(cropped);
    }

    public void release() {
        program.release();
        cropPass.release();
    }
}
