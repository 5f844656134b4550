/*
 * Adapts a GLRenderView to the preview controller's render engine, forwarding listener, setup,
 * teardown and readiness to the view's filterPipeline. Each frame is drawn into the destination
 * surface, limited to the view's renderViewport when one is set. A one-time callback fires after
 * the first drawn frame.
 */
package app.render.pipeline;

import android.graphics.Rect;

import com.prilaren.procamera.edit.gl.GLRenderView;

import app.gl.EglCore;
import app.gl.render.BindableSurface;
import app.gl.render.DefFrameBuffer;
import video.preview.PreviewController;

/**
 * Connects the preview controller to the view's filterPipeline.
 */
public class RenderViewCallback implements PreviewController.RenderEngine {
    public final GLRenderView view;

    public RenderViewCallback(GLRenderView view) {
        this.view = view;
    }

    @Override
    public void setListener(RenderEngineListener listener) {
        view.filterPipeline.setListener(listener);
    }

    @Override
    public void makeCurrent(EglCore eglCore) {
        view.filterPipeline.init();
        if (view.previewInitialCallback != null) {
            view.previewInitialCallback.run();
        }
    }

    @Override
    public void releaseCore(EglCore eglCore) {
        view.filterPipeline.release();
    }

    @Override
    public boolean isReady() {
        return view.filterPipeline.initialized;
    }

    /**
     * Does nothing; frames are drawn only through renderFrame.
     */
    @Override
    public void seekRender(long timeUs) {

    }

    @Override
    public void renderFrame(EglCore eglCore, BindableSurface dst, long timeUs, boolean retry) {
        // With no state, nothing is drawn and the first-frame callback does not run.
        if (view.filterPipeline.state == null) {
            return;
        }

        final int width = ((DefFrameBuffer) dst).width;
        final int height = ((DefFrameBuffer) dst).height;

        int x = 0, y = 0, w = width, h = height;
        final Rect rect = view.renderViewport;
        if (rect != null) {
            x = rect.left;
            y = rect.top;
            w = rect.width();
            h = rect.height();
        }
        // The pipeline takes edges, so width and height are added to left and top: a viewport at
        // 10,20 of size 100x50 passes 10, 20, 110, 70.
        view.filterPipeline.process(dst, x, y, x + w, y + h);

        if (!view.surfaceAvailable) {
            // surfaceAvailable is set only when the callback exists, so while the callback is null
            // this check repeats every frame.
            if (view.firstRenderCallback != null) {
                view.firstRenderCallback.run();
                view.surfaceAvailable = true;
            }
        }
    }
}
