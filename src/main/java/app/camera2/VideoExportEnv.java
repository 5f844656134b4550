/*
 * Runs camera frames through a dedicated EGL thread: a producer writes into the input Surface, the
 * external texture is cropped and rotated into an offscreen texture, passed through a
 * FilterPipeline, and drawn onto a pbuffer or the caller's window surface. start builds the
 * texture, Surface and EGL surface, then hands the input Surface to the caller. Each new frame
 * reaches FrameAvailableForwarder, whose scheduleRender posts renderFrame to the GL thread. In
 * filtered sessions, a pending capture request turns one frame into a Bitmap for the capture
 * callback. stop queues releaseResources and quits the thread, and start also calls
 * releaseResources before building anything.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import app.billing.CameraSettings;
import app.camera.ValueCallback;
import app.filter.pipeline.FilterPipeline;
import app.gl.EglHandlerThread;
import app.gl.render.GLMatrix;
import app.gl.GlUtil;
import app.gl.filter.CopyRenderPass;
import app.gl.filter.ExportRenderer;
import app.gl.filter.FrameDrawer;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;
import app.util.GeometryUtil;

public class VideoExportEnv {

    public final EglHandlerThread glThread;

    // 关联的 GL 资源
    public SurfaceTexture inputTexture;
    /**
     * -1 means no texture exists. releaseResources resets it to -1, so each start creates a new
     * input texture.
     */
    public int textureId = -1;
    public EGLSurface eglSurface;
    public android.view.Surface inputSurface;
    public FrameDrawer frameRenderer;  //帧渲染器
    public ExportRenderer exportRenderer;

    public FilterPipeline filter;    //滤镜处理对象
    public CopyRenderPass previewRenderer;

    public OffscreenRenderer offscreen;

    // 变换矩阵
    public final GLMatrix transformMatrix = new GLMatrix();

    /**
     * Eight floats giving the crop rectangle's corners in normalized texture space, in the order
     * (left,bottom), (right,bottom), (left,top), (right,top).
     */
    public float[] texCoords;

    //导出生命周期
    public boolean released = false;

    // 拍照抓取状态
    public boolean captureRequested = false;
    public ValueCallback<Bitmap> bitmapCallback;

    /**
     * viewWidth and viewHeight are the crop rectangle's size; they set the viewport, the offscreen
     * texture size and the pbuffer size. width and height keep the full input buffer size.
     */
    public int viewWidth;
    public int viewHeight;
    public int width;
    public int height;
    public float scale;
    public boolean filtered; //决定环境是否开启滤镜管线
    public boolean mirrored;
    public ExportConfig config;

    public VideoExportEnv() {
        glThread = new EglHandlerThread("CameraVideoExportEnv", null, 0);
    }

    /**
     * Creates only the components that are null. releaseResources nulls all of them, so each start
     * after a release builds a new set.
     */
    public final void ensureComponents() {
        if (offscreen == null) {
            offscreen = GlContextOps.getInstance();
        }
        if (frameRenderer == null) {
            frameRenderer = new FrameDrawer();
        }
        if (filter == null) {
            filter = new FilterPipeline(offscreen);

            // filtered is read at creation time, so start assigns it before calling here. The
            // slow-shutter mode is applied only when the pipeline is created.
            if (filtered) {
                filter.modeChanged = true;
                filter.modeIndex = CameraSettings.getInstance().getSlowShutterMode();
            }
        }
        if (previewRenderer == null) {
            previewRenderer = new CopyRenderPass();
        }
        if (exportRenderer == null) {
            exportRenderer = new ExportRenderer();
        }
    }

    /**
     * Example: if the crop rect on a 1920x1080 input were left 240, top 0, right 1680, bottom
     * 1080, the coords would be 0.125,1 / 0.875,1 / 0.125,0 / 0.875,0, with viewWidth 1440 and
     * viewHeight 1080.
     */
    public final void computeTexCoords() {
        Rect rect = GeometryUtil.centerCropRectEven(width, height, scale);
        this.viewWidth = rect.width();
        this.viewHeight = rect.height();
        texCoords = new float[]{
                rect.left / (float) width, rect.bottom / (float) height,
                rect.right / (float) width, rect.bottom / (float) height,
                rect.left / (float) width, rect.top / (float) height,
                rect.right / (float) width, rect.top / (float) height};
    }
    /**
     * 准备导出环境
     */
    public void start(ExportConfig config, android.view.Surface outputSurface, ValueCallback<android.view.Surface> suc) {
        // Tears down any previous session first. This also clears filtered and bitmapCallback, so
        // the capture callback has to be set after start.
        releaseResources();
        this.config = config;
        this.width = config.width;
        this.height = config.height;
        this.scale = config.scale;
        // Must run before the pbuffer is created below, because the pbuffer is sized from
        // viewWidth and viewHeight.
        computeTexCoords();

        this.filtered = config.filtered;
        this.mirrored = config.mirrored;
        if (!filtered) {
            this.bitmapCallback = null;
        }

        // Always true at this point, because releaseResources has just reset textureId to -1.
        if (textureId == -1) {
            textureId = GlUtil.createTexture();
        }

        // 创建 SurfaceTexture 用于接收输入帧
        inputTexture = new SurfaceTexture(textureId);
        inputSurface = new android.view.Surface(inputTexture);

        if (outputSurface == null) {
            // With no output surface, frames render into an offscreen pbuffer the size of the
            // crop.
            eglSurface = glThread.eglCore.createPbufferSurface(viewWidth, viewHeight);
        } else {
            eglSurface = glThread.eglCore.createWindowSurface(outputSurface);
        }

        glThread.eglCore.makeCurrent(eglSurface);


        ensureComponents();

        // Producer buffers keep the full input size; cropping happens later through texCoords
        // during drawing.
        inputTexture.setDefaultBufferSize(width, height);
        inputTexture.setOnFrameAvailableListener(new FrameAvailableForwarder(this));

        // The caller gets the input Surface only after the frame listener is attached, so the
        // first frame written to it triggers a render.
        if (suc != null) {
            suc.accept(inputSurface);
        }

    }

    /**
     * A capture also needs captureRequested set, and renderFrame reads a Bitmap only in the
     * filtered branch.
     */
    public void setCaptureCallback(ValueCallback<Bitmap> capture) {
        this.bitmapCallback = capture;
    }

    /**
     * 停止导出环境
     */
    public void stop() {
        // releaseResources is posted only on the first call. From then on, released makes
        // scheduleRender drop new frames.
        if (!released) {
            glThread.post(this::releaseResources);
        }
        released = true;
        glThread.quit();
    }

    /**
     * 释放 GL 资源
     */
    public final void releaseResources() {

        // Clears capture state so that a request or callback from this session does not carry into
        // the next start.
        filtered = false;
        captureRequested = false;
        bitmapCallback = null;

        if (eglSurface != null) {
            // Moves the context to the thread's fallback pbuffer before destroying the surface, so
            // the deletions below and the next start's texture still have a current context.
            glThread.eglCore.makeCurrent(glThread.fallbackSurface);
            EGL14.eglDestroySurface(glThread.eglCore.eglDisplay, eglSurface);
            eglSurface = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
        if (textureId != -1) {
            GlUtil.deleteTexture(textureId);
            textureId = -1;
        }

        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
        if (filter != null) {
            filter.release();
            filter = null;
        }
        if (previewRenderer != null) {
            previewRenderer.release();
            previewRenderer = null;
        }
        if (exportRenderer != null) {
            exportRenderer.release();
            exportRenderer = null;
        }

        // offscreen is released after the passes that drew into its textures. The shared instance
        // is then dropped, pairing with the getInstance call in ensureComponents.
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
        GlContextOps.releaseInstance();
    }

    /**
     * 渲染一帧
     */
    public final void renderFrame() {
        // inputTexture is null before start and after releaseResources, so renders still queued at
        // those times do nothing.
        if (inputTexture == null) {
            return;
        }

        // Latches the newest producer frame into textureId; the transform matrix read next belongs
        // to that frame.
        inputTexture.updateTexImage();
        transformMatrix.setFromSurfaceTexture(inputTexture);


        // ---  处理视频帧 ---
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        if (filtered) {
            if (mirrored) {
                // Mirrored sessions rotate the texture matrix by 90 degrees, all others by 270.
                transformMatrix.rotate(90f);
            } else {
                transformMatrix.rotate(270f);
            }
            GlTexture output = offscreen.obtainTexture(viewWidth, viewHeight);
            offscreen.attachTexture(output);

            //绘制相机帧
            frameRenderer.setTexCoords(texCoords);
            boolean frontMirror = CameraSettings.getInstance().isFrontMirror();
            // This reduces to !mirrored whatever frontMirror holds. With mirrored true it becomes
            // (true&&x)||(true&&!x) = true, so lrFlipped is false; the Y flip therefore applies
            // only to unmirrored sessions.
            boolean lrFlipped = !((mirrored && frontMirror) || (mirrored && !frontMirror));
            if (lrFlipped) {
                frameRenderer.setVertexMatrix(GlUtil.flipYMatrix);
            }
            frameRenderer.setTextureMatrix(transformMatrix.mat);
            frameRenderer.drawFade(textureId);

            offscreen.unbind();

            //滤镜处理与拍照
            filter.setRotation((360 - config.rotation) + 270);
            if (!mirrored) {
                filter.mirrored = true;
            }
            GlTexture result = filter.process(output, viewWidth, viewHeight);
            offscreen.recycleTexture(output);

            // One capture per request: the flag is cleared before the viewWidth x viewHeight
            // Bitmap is read from the filtered result.
            if (captureRequested && bitmapCallback != null) {
                captureRequested = false;
                Bitmap bitmap = GlUtil.readBitmapFromFbo(result.textureId, 0, 0, viewWidth, viewHeight);
                bitmapCallback.accept(bitmap);

                filter.recycleResult();
            }
            // Draws the filtered texture into the current EGL surface, which swapBuffers presents
            // at the end.
            previewRenderer.drawInput(result.textureId);

            offscreen.recycleTexture(result);


        } else {

            if (mirrored) {
                transformMatrix.rotate(90f);
            } else {
                transformMatrix.rotate(270f);
            }
            GlTexture output = offscreen.obtainTexture(viewWidth, viewHeight);
            offscreen.attachTexture(output);

            //绘制相机帧
            frameRenderer.setTexCoords(texCoords);

            // In the unfiltered path the Y flip follows mirrored, the opposite of the filtered
            // path.
            if (mirrored) {
                frameRenderer.setVertexMatrix(GlUtil.flipYMatrix);
            }
            frameRenderer.setTextureMatrix(transformMatrix.mat);
            frameRenderer.drawFade(textureId);

            offscreen.unbind();

            boolean frontMirror = CameraSettings.getInstance().isFrontMirror();
            //绘制镜像帧
            if (mirrored && frontMirror) {
                GlTexture input = output;
                output = offscreen.obtainTexture(viewWidth, viewHeight);
                offscreen.attachTexture(output);
                if (config.rotation == 0 || config.rotation == 180) {
                    exportRenderer.setVertexMatrix(GlUtil.flipXMatrix);
                } else {
                    exportRenderer.setVertexMatrix(GlUtil.flipYMatrix);
                }
                exportRenderer.drawTexture(input.textureId);

                offscreen.unbind();
                offscreen.recycleTexture(input);
            }

            //滤镜处理
            filter.setRotation(90);
            if (mirrored) {
                if (config.rotation == 90 || config.rotation == 270) {
                    filter.setRotation(270);
                }
                filter.mirrored = !frontMirror;
            }
            GlTexture result = filter.process(output, viewWidth, viewHeight);
            offscreen.recycleTexture(output);


            previewRenderer.drawInput(result.textureId);

            offscreen.recycleTexture(result);
        }
        // Presents the frame on the pbuffer or window surface chosen in start.
        glThread.eglCore.swapBuffers(eglSurface);
    }

    /**
     * 由 SurfaceTexture 回调触发
     */
    public final void scheduleRender() {
        // Runs on whichever thread SurfaceTexture delivers its callback on; the render itself is
        // posted to the GL thread.
        if (released) {
            return;
        }
        glThread.post(this::renderFrame);
    }
}
