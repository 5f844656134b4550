/*
 * Decodes the image at imagePath into a bitmap capped near 16 million pixels, and derives a
 * preview bitmap of about 4 million pixels. Both are uploaded as GL textures on a dedicated thread
 * whose EGL context shares with the caller's. start must run first, since it creates the thread,
 * handler and context. requestProcess queues a load that replaces any load not yet begun, and the
 * result code is posted to the main looper. quit frees textures and context on that thread and
 * then ends it.
 */
package app.edit2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import app.utils.UriUtils;

import app.text.TextHelper;

import app.json.BitmapUtils;

import app.gl.EglCore;
import app.gl.render.BaseTexture;
import app.gl.render.ColorAttachment;
import app.gl.render.Texture2D;
import app.geometry.Size2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class ImageProcessor {

    public Bitmap scaledBitmap;
    /**
     * Written on the GL thread by loadTextures and release; volatile so other threads see the
     * latest reference.
     */
    public volatile ColorAttachment originalTexture, scaledTexture;
    public Bitmap sourceBitmap;

    public String imagePath;
    public Handler mainHandler;

    public final String tag = ImageProcessor.class.getSimpleName();

    /******************** gl *******************/
    public EGLSurface eglSurface;
    public EglCore eglCore;
    /**
     * Held around every load and release on the GL thread, so a thread taking it cannot see
     * textures mid-swap.
     */
    public final ReentrantLock glLock = new ReentrantLock();
    public volatile boolean released;

    public HandlerThread handlerThread;
    public Handler glHandler;

    /**
     * True once the shared context is current on the GL thread; cleared by the teardown task
     * queued in quit.
     */
    public volatile boolean running;

    /************************* 渲染线程 *********************/
    public Thread workThread;

    public final void assertWorkThread() {
        Thread.currentThread().equals(workThread);
    }

    /**
     * Message 234 loads the image and reports a result; message 123 frees the bitmaps and
     * textures.
     */
    public class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    case 234:
                        RequestTask task = (RequestTask) msg.obj;
                        // Any Throwable during a load frees everything and reports 1, so the
                        // caller still gets an answer.
                        try {
                            try {
                                glLock.lock();
                                Thread.currentThread().equals(handlerThread);
                                boolean success = loadTextures();
                                // Waits for the uploads to complete before the main thread is told
                                // the textures are ready.
                                GLES20.glFinish();

                                // 0: 成功, 1: 失败
                                if (success) {
                                    dispatchResult(task, 0);
                                } else {
                                    dispatchResult(task, 1);
                                }
                            } finally {
                                glLock.unlock();
                            }
                        } catch (Throwable e) {
                            try {
                                Log.e(tag, "handleMessage: ", e);
                                finishAndRelease();
                                dispatchResult(task, 1);
                            } catch (Throwable e2) {
                                Log.e(tag, "handleMessage: ", e2);
                            }
                        }
                        break;

                    case 123:
                        finishAndRelease();
                        break;
                }
            } catch (Throwable e) {
                Log.e(tag, "handleMessage: ", e);
            }
        }

        public final void finishAndRelease() {
            try {
                glLock.lock();
                Thread.currentThread().equals(handlerThread);
                release();
                GLES20.glFinish();
            } finally {
                glLock.unlock();
            }
        }

        /**
         * Delivers on the main thread; with a null callback the result is dropped.
         */
        public final void dispatchResult(RequestTask task, int result) {
            mainHandler.post(() -> {
                if (task.callback != null) {
                    task.callback.onResult(result);
                }
            });
        }
    }

    /**
     * Calls release first, so every failure path below finds sourceBitmap null and returns false.
     * The path may be a file path or a content URI; its existence is checked by a file test or by
     * opening a descriptor.
     */
    public boolean loadTextures() {
        release();
        String picturePath = imagePath;

        boolean fileExists;
        if (TextUtils.isEmpty(picturePath)) {
            fileExists = false;
        } else if (!UriUtils.isContentUri(picturePath)) {
            fileExists = TextHelper.fileExists(picturePath);
        } else {
            try (ParcelFileDescriptor pfd = BitmapUtils.appContext.getContentResolver().openFileDescriptor(Uri.parse(picturePath), "r")) {
                fileExists = pfd != null;
            } catch (IOException e) {
                Log.e("AndroidQCompat", "isFileExist: ", e);
                fileExists = false;
            }
        }

        if (fileExists) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, which size the real decode.
            options.inJustDecodeBounds = true;
            if (UriUtils.isContentUri(picturePath)) {
                Uri uri = Uri.parse(picturePath);
                try (ParcelFileDescriptor pfd = BitmapUtils.appContext.getContentResolver().openFileDescriptor(uri, "r")) {
                    if (pfd == null) return sourceBitmap != null;
                    BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                } catch (FileNotFoundException e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                    return sourceBitmap != null;
                } catch (IOException e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                    return sourceBitmap != null;
                }
            } else {
                BitmapFactory.decodeFile(picturePath, options);
            }
            options.inJustDecodeBounds = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            float srcAspectRatio = options.outWidth * 1.0f / options.outHeight;
            // Chooses a subsampling factor for a 16 million pixel budget; anything still over it
            // is shrunk by the density ratio below.
            Size2 size2 = BitmapUtils.computeTargetSize(16000000, srcAspectRatio);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(
                    options, size2.width, size2.height);

            int pixels = options.outWidth / options.inSampleSize * (options.outHeight / options.inSampleSize);

            // For example, 8000x6000 with sample size 1 is 48M pixels. The scale is sqrt(16/48) =
            // 0.577, so inTargetDensity is 577350 and the decode comes out near 4619x3464.
            double scale = pixels <= 16000000 ? 1 : (float) Math.sqrt(16000000 * 1.0 / pixels);
            options.inDensity = 1000000;
            options.inTargetDensity = (int) (options.inDensity * scale);


            Bitmap decodeBitmap;
            if (UriUtils.isContentUri(picturePath)) {
                Uri uri = Uri.parse(picturePath);
                try (ParcelFileDescriptor parcelFileDescriptor = BitmapUtils.appContext.getContentResolver().openFileDescriptor(uri, "r")) {
                    if (parcelFileDescriptor != null) {
                        decodeBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                    } else {
                        Log.e("BitmapUtil", "decodeFileLimit: parcelFileDescriptor null");
                        return sourceBitmap != null;
                    }
                } catch (Exception e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                    return sourceBitmap != null;
                }
            } else {
                decodeBitmap = BitmapFactory.decodeFile(picturePath, options);
            }

            if (decodeBitmap != null) {
                // Clears the artificial 1000000 density so later drawing does not rescale the
                // bitmap.
                decodeBitmap.setDensity(0);
                // Opens the source again to read the EXIF orientation. If that fails, the error is
                // logged and the unrotated bitmap is kept.
                try (ParcelFileDescriptor rotPfd = UriUtils.isContentUri(picturePath)
                        ? BitmapUtils.appContext.getContentResolver().openFileDescriptor(Uri.parse(picturePath), "r")
                        : ParcelFileDescriptor.open(new File(picturePath), ParcelFileDescriptor.MODE_READ_ONLY)) {
                    int rot = BitmapUtils.readExifOrientation(rotPfd.getFileDescriptor());
                    decodeBitmap = BitmapUtils.rotateBitmap(decodeBitmap, rot);
                } catch (Exception e) {
                    Log.e("BitmapUtil", "decodeFileLimit: ", e);
                }
                decodeBitmap = BitmapUtils.toArgb8888(decodeBitmap);
            } else {
                Log.e("BitmapUtil", "decodeFileLimit: decode failed.???" + picturePath + " 16000000 " + scale);
                return sourceBitmap != null;
            }
            sourceBitmap = decodeBitmap;
        } else {
            // A missing file falls through to the null check below, which fails the load.
            Log.e("BitmapUtil", "decodeFileLimit: " + "文件不存在 path->" + picturePath);
        }

        if (sourceBitmap == null) {
            release();
            return false;
        }
        // 生成原图缩小的图与纹理
        double aspect = 1f * sourceBitmap.getWidth() / sourceBitmap.getHeight();
        float scaledOriginalLimit = 4E06F;
        float scale = (float) Math.sqrt(scaledOriginalLimit / aspect);
        final int w = (int) (float) (scale * aspect);
        final int h = (int) scale;
        int wt = Math.max(1, w);
        int ht = Math.max(1, h);
        // A separate copy is made when the sizes match or createScaledBitmap returns the source
        // itself, so recycling one bitmap never frees the other.
        if (wt == sourceBitmap.getWidth() && ht == sourceBitmap.getHeight()) {
            scaledBitmap = BitmapUtils.copyBitmap(sourceBitmap);
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, wt, ht, true);
            if (scaledBitmap == sourceBitmap) {
                scaledBitmap = BitmapUtils.copyBitmap(sourceBitmap);
            }
        }

        scaledTexture = new Texture2D();
        Texture2D scaledCreateTexture = new Texture2D();
        // Uploads into a temporary texture, keeps copy(true) of it, and destroys the temporary in
        // finally. If allocation fails, everything is released and the load returns false.
        if (scaledCreateTexture.allocate(scaledBitmap.getWidth(), scaledBitmap.getHeight(), null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)) {
            try {
                scaledCreateTexture.uploadBitmap(scaledBitmap, 0, 0);
                scaledTexture = scaledCreateTexture.copy(true);
            } finally {
                scaledCreateTexture.destroy();
            }
        } else {
            release();
            return false;
        }

        final Texture2D texture2D = new Texture2D();
        // The same steps are repeated at full size for originalTexture.
        if (texture2D.allocate(sourceBitmap.getWidth(), sourceBitmap.getHeight(), null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)) {
            try {
                texture2D.uploadBitmap(sourceBitmap, 0, 0);
                originalTexture = texture2D.copy(true);
            } finally {
                texture2D.destroy();
            }
        } else {
            release();
            return false;
        }
        return true;
    }

    /**
     * Recycles the bitmaps and destroys the textures, nulling each so repeated calls do nothing.
     * Its callers here run it on the GL thread, where the context is current.
     */
    public void release() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (originalTexture != null) {
            ((BaseTexture) originalTexture).destroy();
            originalTexture = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (scaledTexture != null) {
            ((BaseTexture) scaledTexture).destroy();
            scaledTexture = null;
        }
    }

    /*********************** gl ******************************/

    public void releaseSurface() {
        eglCore.destroySurface(eglSurface);
    }

    /**
     * Starts the GL thread: an EglCore sharing textures with shared, current on a small pbuffer.
     * Results of requestProcess are posted to the main looper.
     */
    public void start(EglCore shared) {
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread("ImageProcessor");
        handlerThread.start();
        workThread = handlerThread;
        glHandler = new WorkHandler(handlerThread.getLooper());
        // Posted so the context is created on the GL thread before any message sent after start.
        // The 2x2 pbuffer exists only to make the context current, since all drawing goes to
        // textures.
        glHandler.post(() -> {
            eglCore = new EglCore(shared, EglCore.FLAG_TRY_GLES3);
            eglSurface = eglCore.createPbufferSurface(2, 2);
            eglCore.makeCurrent(eglSurface);
            running = true;
        });
    }

    /**
     * Frees the textures and the GL context on the GL thread, then ends the thread.
     */
    public void quit() {
        if (glHandler == null) {
            return;
        }
        released = true;
        // The release message is queued before the teardown task, so textures are destroyed while
        // the context is still current. quitSafely lets both run before the looper stops.
        glHandler.sendEmptyMessage(123);
        glHandler.post(() -> {
            running = false;
            if (eglCore != null) {
                eglCore.makeNothingCurrent();
                eglCore.release();
            }
        });
        handlerThread.quitSafely();
    }

    public volatile long lastRequestTime;

    public void requestProcess(ResultCallback callback) {
        lastRequestTime = System.currentTimeMillis();

        // Only the newest pending request survives; callbacks of dropped requests are never
        // called.
        glHandler.removeMessages(234);
        Message message = glHandler.obtainMessage(234);
        message.obj = new RequestTask(callback, lastRequestTime);

        glHandler.sendMessage(message);
    }

    /**
     * Pairs a load request with the callback that receives its result.
     */
    public static class RequestTask {

        public ResultCallback callback;

        public RequestTask(ResultCallback callback, long time) {
            this.callback = callback;
        }
    }

    /**
     * Called on the main thread with 0 for success and 1 for failure.
     */
    public interface ResultCallback {
        void onResult(int result);
    }

    /**
     * Destroys eglSurface through EGL14, then detaches the context from the calling thread.
     */
    public void destroyEglSurface() {
        // 删除surface
        eglCore.makeCurrent();
        EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
        eglCore.makeNothingCurrent();
    }

    /**
     * Runs r at once on the calling thread, logging any Exception instead of throwing it.
     */
    public void runInWorkThread(Runnable r) {
        try {
            r.run();
        } catch (Exception e) {
            Log.e(tag, "runInWorkThread: ", e);
        }
    }
}
