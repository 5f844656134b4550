/*
 * Ties the preview controller's lifetime to the TextureView's SurfaceTexture. A controller and a
 * Surface are created when the texture becomes available, the preview size follows the view, and
 * both are torn down in order when the texture is destroyed.
 */
package app.render.pipeline;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.prilaren.procamera.edit.gl.GLRenderView;

import app.edit2.EditSession;
import video.preview.PreviewController;

public class RenderViewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final GLRenderView view;

    public RenderViewSurfaceListener(GLRenderView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int w2, int h2) {
        view.surface = new Surface(st);
        view.renderer = new PreviewController(EditSession.INSTANCE.eglCore, new RenderViewCallback(view), null);
        // Sized from the view's width and height.
        view.renderer.setPreviewSurface(view.surface, view.getWidth(), view.getHeight());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
        view.renderer.setPreviewSurface(view.surface, view.getWidth(), view.getHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // The controller lets go of the surface before the controller and the Surface are
        // released.
        view.renderer.setPreviewSurface(null, 0, 0);
        view.renderer.release3();
        view.renderer = null;
        view.surface.release();
        view.surface = null;
        st.release();
        view.previewInitialCallback = null;
        // Returning false tells TextureView not to release the SurfaceTexture itself; it is
        // released explicitly above.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
