/*
 * Shows the camera preview in a SurfaceView by drawing each camera frame with OpenGL ES on a
 * separate EGL render thread. The surface callbacks create that thread, the window surface and the
 * renderers, and tear them down when the surface goes away. Frame-available signals post
 * renderFrame to the render thread. In normal mode it crops the camera texture, runs it through
 * the filter pipeline and copies the result to the window. In panorama mode it feeds the frame to
 * MosaicRenderer and tracks how fast the camera moves. GL state sits in the view's public fields
 * and is used from tasks posted to the render thread.
 */
package camera.preview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.util.Consumer;

import com.android.camera.panorama.MosaicRenderer;

import app.billing.FunctionManager;
import app.camera.CameraUtils;
import app.camera2.CameraController;
import app.cache.PanoramaSession;
import app.filter.pipeline.BitmapCaptureFilter;
import app.filter.pipeline.FilterPipeline;
import app.gl.EglCore;
import app.gl.EglHandlerThread;
import app.gl.GlUtil;
import app.gl.filter.BaseShaderProgram;
import app.gl.filter.CopyRenderPass;
import app.gl.filter.FrameDrawer;
import app.gl.texture.GlContextOps;
import app.gl.texture.OffscreenRenderer;
import app.gl.texture.GlTexture;
import app.panorama.PanoramaManager;
import app.util.GeometryUtil;
import app.util.ThreadUtils;

/**
 * Preview view that the camera controller drives: it measures and handles touches through the
 * controller and hands the controller its surface texture through setPreviewDisplay.
 */
@SuppressLint("ViewConstructor")
public class PreviewSurfaceView extends SurfaceView implements CameraPreview {
    /**
     * Filled by controller.measurePreview; index 0 and 1 are the width and height specs passed on
     * to SurfaceView.
     */
    public final int[] measuredSize = new int[2];
    public EglHandlerThread renderThread;
    public OffscreenRenderer offscreen;
    public FrameDrawer oesRenderer;
    public FilterPipeline filter;
    public CopyRenderPass quadRenderer;
    public BitmapCaptureFilter bitmapRenderer;
    /**
     * -1 means no external camera texture exists yet; initRenderers creates one and
     * releaseResources resets it to -1.
     */
    public int oesTex = -1;
    public SurfaceTexture surfaceTexture;
    /**
     * Refilled from the active SurfaceTexture on every rendered frame and shared by the camera
     * draw and the mosaic preprocess.
     */
    public final float[] texMatrix = new float[16];
    public EGLSurface windowSurface;
    public final CameraController controller;
    /**
     * Written only through setLockRender's posted task, so it is read and written on the render
     * thread without a race.
     */
    public boolean renderLocked;
    /**
     * resumeFilter resumes the filter only while this is true and clears it, so repeated calls
     * resume once.
     */
    public boolean pendingResume = false;
    /**
     * Texture id from MosaicRenderer.init, or -1 before it is made; the panorama path uses it in
     * place of oesTex.
     */
    public int mosaicTex = -1;
    public SurfaceTexture mosaicSurfaceTexture;

    public PreviewSurfaceView(Context context, CameraController controller) {
        super(context);
        this.controller = controller;
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The thread is reused if it still exists and is recreated after surfaceDestroyed
                // has set it to null.
                if (renderThread == null) {
                    renderThread = new EglHandlerThread("Preview Render", null, 0);
                }
                // GL setup must run on the render thread, whose EGL context is the one that later
                // draws the frames.
                renderThread.post(() -> prepareSurface(holder, controller));
            }

            // Runs on the render thread; the window surface must be current before initRenderers,
            // because that call creates GL textures.
            public void prepareSurface(SurfaceHolder holder, CameraController controller) {
                EglCore eglCore = glCoreFrom(PreviewSurfaceView.this);
                if (eglCore == null)
                    return;
                if (windowSurface == null) {
                    windowSurface = eglCore.createWindowSurface(holder.getSurface());
                    eglCore.makeCurrent(windowSurface);
                }
                initRenderers(PreviewSurfaceView.this);
                // Posted to the main thread so the controller starts the camera outside the render
                // thread, after the surface textures exist.
                ThreadUtils.runOnMainThreadDelayed(controller::onPreviewSurfaceReady, 0L);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Clears the new surface to black and shows it at once, so stale content is not
                // visible before the next camera frame.
                renderThread.post(() -> {
                    EglCore eglCore = glCoreFrom(PreviewSurfaceView.this);
                    if (eglCore == null)
                        return;
                    GlUtil.clearToColor(Color.BLACK);
                    eglCore.swapBuffers(windowSurface);
                    PanoramaManager.getInstance().setSurfaceSize(getContext(), width, height);
                });
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A second destroy callback, or one without a prior create, only resets the
                // controller state and releases the camera.
                if (renderThread != null) {
                    final EglHandlerThread thread = renderThread;
                    renderThread.post(() -> {
                        // The field is already null here, so the window surface is destroyed
                        // with this thread's GL core before the rest is released, the context
                        // moved to the thread's fallback pbuffer so that it stays current.
                        EglCore eglCore = thread.eglCore;
                        if (windowSurface != null && eglCore != null) {
                            eglCore.makeCurrent(thread.fallbackSurface);
                            EGL14.eglDestroySurface(eglCore.eglDisplay, windowSurface);
                            windowSurface = null;
                        }
                        releaseResources();
                    });
                    // The release task was posted before quitting, and the local copy lets it
                    // reach the thread's EGL core after the field is cleared.
                    renderThread.quit();
                    renderThread = null;
                }
                // Tells the controller the preview is gone and releases the camera whether or not
                // a render thread existed.
                controller.previewReady = false;
                controller.releaseCamera(false, null);
            }
        });
    }

    /**
     * Returns null while no render thread exists, which makes every GL entry point here a no-op
     * until surfaceCreated.
     */
    private EglCore getGLCore() {
        if (renderThread == null)
            return null;
        return renderThread.eglCore;
    }

    /**
     * Posted rather than set directly, so the flag changes between frames on the thread that reads
     * it.
     */
    public void setLockRender(boolean lock) {
        if (renderThread == null)
            return;
        renderThread.post(() -> renderLocked = lock);
    }

    @Override
    public void setVideoRecorder(MediaRecorder recorder) {
    }

    /**
     * Builds texture coordinates that show only the part of the camera frame matching the view's
     * aspect ratio; returns null only when there is no controller.
     */
    private float[] getCoords() {
        if (controller == null)
            return null;
        final CameraUtils.Size2 previewSize = controller.getPreviewSize();
        // The texture matrix turns the frame upright, so the crop is taken of the turned frame.
        final boolean turned = controller.getDisplayOrientation() % 180 != 0;
        // For example a 1920x1080 preview at orientation 90 is treated as 1080 wide and 1920 high.
        final int camWidth = turned ? previewSize.height : previewSize.width;
        final int camHeight = turned ? previewSize.width : previewSize.height;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final float aspect = (float) viewWidth / viewHeight;
        final Rect crop = GeometryUtil.centerCropRectEven(camWidth, camHeight, aspect);
        // Four (x, y) pairs as fractions of the turned frame, in the order left-bottom,
        // right-bottom, left-top, right-top; a crop covering the whole frame gives 0,1, 1,1, 0,0,
        // 1,0.
        float[] coords = new float[8];
        coords[0] = crop.left / (float) camWidth;
        coords[1] = crop.bottom / (float) camHeight;
        coords[2] = crop.right / (float) camWidth;
        coords[3] = crop.bottom / (float) camHeight;
        coords[4] = crop.left / (float) camWidth;
        coords[5] = crop.top / (float) camHeight;
        coords[6] = crop.right / (float) camWidth;
        coords[7] = crop.top / (float) camHeight;
        return coords;
    }

    /**
     * Draws one frame on the render thread, choosing the panorama or the normal path from
     * FunctionManager, then swaps it to the window.
     */
    public final void renderFrame() {
        EglCore eglCore = getGLCore();
        if (eglCore == null)
            return;

        final boolean panorama = FunctionManager.getInstance().isPanorama();
        final SurfaceTexture surfaceTexture = panorama ? mosaicSurfaceTexture : this.surfaceTexture;
        // Each mode needs both its texture id and its SurfaceTexture; before initRenderers or
        // after release the frame is skipped.
        if (panorama) {
            if (surfaceTexture == null || mosaicTex == -1)
                return;
        } else {
            if (oesTex == -1 || this.surfaceTexture == null)
                return;
        }
        try {
            // The frame is latched before the lock check, so the camera's frame queue keeps
            // draining while rendering is locked; a failure is logged and drawing still goes on.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While locked, nothing is drawn or swapped, so the window keeps its last shown frame.
        if (renderLocked)
            return;

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        surfaceTexture.getTransformMatrix(texMatrix);
        // Every draw below targets the full view size.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        float[] coords = getCoords();
        if (panorama) {
            // Passes the raw camera frame to the capture filter first, then clears the window so
            // the mosaic draws on black.
            drawFrame(null, viewWidth, viewHeight);
            GlUtil.clearToColor(Color.BLACK);
            if (coords == null)
                coords = BaseShaderProgram.textureCoords;
            // renderMode 0 draws the mosaic preview without warping; any other mode warps, reads
            // the frame back to the CPU and runs the motion tracking below.
            if (PanoramaManager.renderMode == 0) {
                MosaicRenderer.setWarping(false);
                // The y values are flipped with 1f minus each value before they go to the mosaic
                // preprocess; the default coordinates are used when getCoords returned null.
                MosaicRenderer.preprocess(texMatrix, coords[0], 1f - coords[1], coords[2], 1f - coords[3], coords[4], 1f - coords[5], coords[6], 1f - coords[7]);
                renderMosaic(viewWidth, viewHeight);
            } else {
                MosaicRenderer.setWarping(true);
                MosaicRenderer.preprocess(texMatrix, coords[0], 1f - coords[1], coords[2], 1f - coords[3], coords[4], 1f - coords[5], coords[6], 1f - coords[7]);
                MosaicRenderer.transferGPUtoCPU();
                renderMosaic(viewWidth, viewHeight);
                final PanoramaSession session = PanoramaManager.getInstance().session;
                if (session.active) {
                    session.timestamps[session.frameCount] = System.currentTimeMillis();
                    session.previousIndex = session.frameCount;
                    // frameCount toggles between the two timestamp slots: writing slot 0 sets
                    // previousIndex 0 and frameCount 1, and the next frame writes slot 1.
                    session.frameCount = (session.frameCount + 1) % 2;
                    // The tracking runs only when the slot just written differs from the one last
                    // handled.
                    if (session.previousIndex != session.lastIndex) {
                        session.lastIndex = session.previousIndex;
                        // The value comes from System.currentTimeMillis, so it is in milliseconds
                        // and the division by 1000 below yields seconds.
                        long timeNs = session.timestamps[session.previousIndex];
                        // The tracking runs while stripCount, refreshed from the returned array,
                        // stays under 200; after that the listener gets onMotion with true and the
                        // last rates.
                        if (session.stripCount < 200) {
                            float[] tx = session.mosaic.setSourceImageFromGPU();
                            float warp = tx[10];
                            session.stripCount = (int) tx[9];
                            float angleX = tx[2];
                            float angleY = tx[5];
                            // The first handled frame only seeds the reference time and angles,
                            // since there is no earlier frame to compare against.
                            if (session.lastTimeNs == 0) {
                                session.lastTimeNs = timeNs;
                                session.angleX = angleX;
                                session.angleY = angleY;
                            } else {
                                final int i;
                                // Sliding window over the last three frame intervals: the slot's
                                // old values leave the running sums and the new ones enter; slots
                                // holding 2, 3, 4 with sum 9 become 5, 3, 4 with sum 12.
                                i = session.stripIndex;
                                session.sumX -= session.rotationSum[i];
                                session.sumY -= session.rotationBias[i];
                                session.sumZ -= session.rotationLast[i];
                                session.rotationSum[i] = Math.abs(angleX - session.angleX);
                                session.rotationBias[i] = Math.abs(angleY - session.angleY);
                                session.rotationLast[i] = (timeNs - session.lastTimeNs) / 1000f;
                                session.sumX += session.rotationSum[i];
                                session.sumY += session.rotationBias[i];
                                session.sumZ += session.rotationLast[i];
                                // Angle change per second over the window, relative to a quarter
                                // of the session width or height.
                                session.lastX = session.sumX / (session.width / 4) / session.sumZ;
                                session.lastY = session.sumY / (session.height / 4) / session.sumZ;
                                session.lastTimeNs = timeNs;
                                session.angleX = angleX;
                                session.angleY = angleY;
                                // Advances to the oldest of the three slots, which the next frame
                                // overwrites.
                                session.stripIndex = (session.stripIndex + 1) % 3;
                            }

                            if (session.listener != null) {
                                // Reports the current rates together with the current angles
                                // scaled by 4 over width and height.
                                session.listener.onMotion(false, session.lastX, session.lastY,
                                        4f * session.angleX / session.width,
                                        4f * session.angleY / session.height);
                            }
                        } else {
                            if (session.listener != null) {
                                session.listener.onMotion(true, session.lastX, session.lastY,
                                        4f * session.angleX / session.width,
                                        4f * session.angleY / session.height);
                            }
                        }
                    }
                }
            }
        } else {
            // Normal path: the cropped camera frame is drawn into a pooled offscreen texture,
            // filtered, captured and copied to the window.
            GlTexture dest = offscreen.obtainTexture(viewWidth, viewHeight);
            {
                offscreen.attachTexture(dest);
                oesRenderer.setTexCoords(coords);
                oesRenderer.setTextureMatrix(texMatrix);
                oesRenderer.drawFade(oesTex);
                offscreen.unbind();
            }
            // The filter pipeline is disabled while the controller is recording.
            filter.disabled = controller != null && controller.isRecording();
            GlTexture newTex = filter.process(dest, viewWidth, viewHeight);
            offscreen.recycleTexture(dest);
            drawFrame(newTex, viewWidth, viewHeight);
            // Drawn after unbind, so this copy goes to the window surface swapped below.
            quadRenderer.drawInput(newTex.textureId);
            offscreen.recycleTexture(newTex);
        }

        eglCore.swapBuffers(windowSurface);
    }

    /**
     * Advances the mosaic and draws its preview into a pooled texture, which is copied to the
     * window.
     */
    public final void renderMosaic(int viewWidth, int viewHeight) {
        MosaicRenderer.ready();
        MosaicRenderer.step();
        GlTexture dest = offscreen.obtainTexture(viewWidth, viewHeight);
        {
            offscreen.attachTexture(dest);
            MosaicRenderer.stepPreview();
            offscreen.unbind();
        }
        // When read-back is enabled, the preview is also copied at the panorama preview size,
        // turned into a bitmap and passed to PanoramaManager.
        if (PanoramaManager.getInstance().readBackParamsEnabled()) {
            GlTexture src = offscreen.obtainTexture(PanoramaManager.getInstance().getPreviewWidth(), PanoramaManager.getInstance().getPreviewHeight());
            {
                offscreen.attachTexture(src);
                quadRenderer.drawInput(dest.textureId);
                offscreen.unbind();
                PanoramaManager.getInstance().sendPanoramaFrame(src.toBitmap());
            }
            offscreen.recycleTexture(src);
            // Restores the full view viewport so the final copy to the window covers the whole
            // view whatever the read-back copy left set.
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
        }
        quadRenderer.drawInput(dest.textureId);
        offscreen.recycleTexture(dest);
    }

    /**
     * Entry point for the frame-available listeners; the draw always runs later on the render
     * thread and is dropped when that thread is gone.
     */
    public void requestRender() {
        if (renderThread == null)
            return;
        renderThread.post(this::renderFrame);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The controller decides the view size, for example to fit the preview aspect ratio, and
        // writes the specs into measuredSize.
        controller.measurePreview(measuredSize, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measuredSize[0], measuredSize[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouchEvent(event);
    }

    @Override
    public void setPreviewDisplay(CameraUtils camera) {
        if (camera == null)
            return;
        try {
            // The camera gets the SurfaceTexture that matches the current mode, so switching
            // panorama mode needs another call to take effect.
            camera.setPreviewTexture(FunctionManager.getInstance().isPanorama() ? mosaicSurfaceTexture : surfaceTexture);
            requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PreviewSurfaceView getView() {
        return this;
    }

    // gl context

    public static EglCore glCoreFrom(PreviewSurfaceView view) {
        return view.getGLCore();
    }

    /**
     * Creates only what is missing, so calling it again after a surface is recreated keeps
     * existing objects and fills the gaps.
     */
    public static void initRenderers(PreviewSurfaceView view) {
        if (view.oesTex == -1)
            view.oesTex = GlUtil.createTexture();
        if (view.surfaceTexture == null) {
            view.surfaceTexture = new SurfaceTexture(view.oesTex);
            // Each new camera frame schedules a render on the render thread.
            view.surfaceTexture.setOnFrameAvailableListener(surfaceTexture -> view.requestRender());
        }
        if (view.offscreen == null)
            view.offscreen = GlContextOps.getInstance();
        if (view.oesRenderer == null)
            view.oesRenderer = new FrameDrawer();
        if (view.filter == null)
            view.filter = new FilterPipeline(view.offscreen);
        if (view.quadRenderer == null)
            view.quadRenderer = new CopyRenderPass();
        if (view.bitmapRenderer == null)
            view.bitmapRenderer = new BitmapCaptureFilter(view.offscreen);
        // A SurfaceTexture without a mosaic texture id is released and replaced, so it always
        // wraps the id currently in mosaicTex.
        if (view.mosaicTex == -1 || view.mosaicSurfaceTexture == null) {
            if (view.mosaicTex == -1)
                view.mosaicTex = MosaicRenderer.init();
            if (view.mosaicSurfaceTexture != null)
                view.releaseMosaicTexture();
            view.mosaicSurfaceTexture = new SurfaceTexture(view.mosaicTex);
            view.mosaicSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> view.requestRender());
        }
    }

    /**
     * on starts the stored light mode afresh from the next frame; off leaves it.
     */
    public void setLightMode(boolean on) {
        if (renderThread == null)
            return;
        // Posted so that the filter's mode state changes between frames, on the thread that runs
        // the filter.
        renderThread.post(() -> {
            if (filter == null)
                return;
            if (on) {
                filter.onModeChanged();
            } else {
                filter.resetModeState();
            }
        });
    }

    /**
     * Unlike setLightMode these calls are not posted, so they act on the calling thread.
     */
    public void resumeFilter() {
        if (filter != null && pendingResume) {
            pendingResume = false;
            filter.resume();
        }
    }

    public void pauseFilter() {
        if (filter != null) {
            filter.pause();
        }
    }

    /**
     * Has no effect before initRenderers has made the capture filter or after releaseResources has
     * cleared it.
     */
    public void setOnDrawn(Consumer<Bitmap> callback) {
        if (bitmapRenderer != null) {
            bitmapRenderer.bitmapCallback = callback;
        }
    }

    public final void drawFrame(GlTexture srcTexture, int viewWidth, int viewHeight) {
        // With no filtered texture, the camera frame is drawn into a fresh texture so the capture
        // filter still gets an input; that texture goes back to the pool afterwards.
        final boolean allocated = srcTexture == null;
        if (allocated) {
            srcTexture = offscreen.obtainTexture(viewWidth, viewHeight);
            {
                offscreen.attachTexture(srcTexture);
                oesRenderer.setTexCoords(getCoords());
                oesRenderer.setTextureMatrix(texMatrix);
                oesRenderer.drawFade(oesTex);
                offscreen.unbind();
            }
        }
        // The capture filter always gets a texture at view size, either the filtered frame or the
        // fresh camera copy.
        bitmapRenderer.process(srcTexture, viewWidth, viewHeight);
        if (allocated) {
            offscreen.recycleTexture(srcTexture);
        }
    }

    /**
     * Frees every GL object and SurfaceTexture the view holds and resets the ids to -1 and the
     * references to null, so initRenderers can build them again.
     */
    public void releaseResources() {
        // From surfaceDestroyed the window surface is already gone, so this branch is skipped and
        // the context stays current on the fallback surface for the deletes below.
        if (windowSurface != null) {
            EglCore eglCore = getGLCore();
            if (eglCore != null) {
                eglCore.makeNothingCurrent();
                EGL14.eglDestroySurface(eglCore.eglDisplay, windowSurface);
            }
            windowSurface = null;
        }
        if (oesTex != -1) {
            GlUtil.deleteTexture(oesTex);
            oesTex = -1;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (oesRenderer != null) {
            oesRenderer.release();
            oesRenderer = null;
        }
        if (filter != null) {
            filter.release();
            filter = null;
        }
        if (bitmapRenderer != null) {
            bitmapRenderer.clear();
            bitmapRenderer = null;
        }
        if (quadRenderer != null) {
            quadRenderer.release();
            quadRenderer = null;
        }
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
        if (mosaicTex != -1) {
            GlUtil.deleteTexture(mosaicTex);
            mosaicTex = -1;
        }
        if (mosaicSurfaceTexture != null) {
            mosaicSurfaceTexture.release();
            mosaicSurfaceTexture = null;
        }
        releaseMosaicTexture();
        // Ends with the shared instance that offscreen came from, after every renderer that used
        // it has been released.
        GlContextOps.releaseInstance();
    }

    /**
     * Releases only the mosaic SurfaceTexture and keeps mosaicTex, so initRenderers can wrap the
     * existing id again.
     */
    public final void releaseMosaicTexture() {

        if (mosaicSurfaceTexture != null) {
            mosaicSurfaceTexture.release();
            mosaicSurfaceTexture = null;
        }
    }
}
