package app.camera2;

import android.graphics.Bitmap;
import android.util.Log;

import app.billing.CameraSettings;
import app.camera.CameraUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One slow-shutter capture: the camera's frames run through a VideoExportEnv, whose filter
 * pipeline applies the stored light mode, for the stored length (bulb: until finish), then the
 * pipeline's last result is saved like a photo. The preview gets no frames meanwhile; the
 * listener's countdown shows the seconds left.
 */
public class SlowShutterCapture {
    private static final String TAG = "SlowShutterCapture";

    public final CameraController controller;
    public final CameraUtils camera;
    public final VideoExportEnv env = new VideoExportEnv();
    /**
     * Seconds until the result is taken, -1 for bulb.
     */
    public int secondsLeft;
    public boolean finishing;
    public volatile boolean cancelled;
    public final Runnable tick = this::tick;

    public SlowShutterCapture(CameraController controller) {
        this.controller = controller;
        this.camera = controller.camera;
    }

    public void start() {
        CameraUtils.Size2 size = controller.getPreviewSize();
        int rotation = controller.getJpegRotation();
        // The pipeline turns the frames upright, so a turned sensor gives a portrait result.
        boolean turned = rotation % 180 != 0;
        int width = turned ? size.height : size.width;
        int height = turned ? size.width : size.height;
        ExportConfig config = new ExportConfig(width, height, rotation, (float) width / height, true, camera.front);
        env.glThread.post(() -> env.start(config, null, surface -> controller.handler.post(this::feedCamera)));
        secondsLeft = CameraSettings.getInstance().getSlowShutterFrames();
        if (secondsLeft > 0) {
            tick();
        }
    }

    /**
     * Points the camera at the pipeline's input once it exists.
     */
    public void feedCamera() {
        if (finishing || controller.camera != camera) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewTexture(env.inputTexture);
            controller.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera to pipeline", e);
        }
    }

    public void tick() {
        if (controller.listener != null) {
            controller.listener.onCountdown(secondsLeft);
        }
        if (secondsLeft <= 0) {
            finish();
            return;
        }
        secondsLeft--;
        controller.handler.postDelayed(tick, 1000L);
    }

    /**
     * Takes the pipeline's result from the last frame, also when no new frame comes.
     */
    public void finish() {
        if (finishing) {
            return;
        }
        finishing = true;
        controller.handler.removeCallbacks(tick);
        env.glThread.post(() -> {
            if (env.inputTexture == null) {
                onResult(null);
                return;
            }
            env.setCaptureCallback(this::onResult);
            env.captureRequested = true;
            env.renderFrame();
        });
    }

    /**
     * On the pipeline's thread.
     */
    public void onResult(Bitmap bitmap) {
        byte[] jpeg = null;
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitmap.recycle();
            jpeg = out.toByteArray();
        }
        final byte[] data = jpeg;
        controller.handler.post(() -> {
            if (cancelled) {
                return;
            }
            end();
            if (data != null) {
                controller.savePhoto(data, false);
            }
        });
    }

    public void cancel() {
        cancelled = true;
        finishing = true;
        end();
    }

    /**
     * Stops the pipeline and gives the camera back to the preview.
     */
    public void end() {
        controller.handler.removeCallbacks(tick);
        if (secondsLeft > 0 && controller.listener != null) {
            controller.listener.onCountdown(0);
        }
        if (controller.slowShutter == this) {
            controller.slowShutter = null;
            controller.capturing = false;
        }
        if (controller.camera == camera) {
            try {
                camera.stopPreview();
                if (controller.previewReady) {
                    controller.previewView.setPreviewDisplay(camera);
                } else {
                    camera.setPreviewTexture(null);
                }
                controller.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "camera to preview", e);
            }
        }
        env.stop();
        controller.updateLightMode();
    }
}
