/*
 * Registers itself as the preview callback of the controller's camera and keeps the newest
 * full-size NV21 buffer. On grabFrame, it converts that buffer to ARGB and rotates it by the JPEG
 * rotation read at start. If no preview frame has arrived yet, grabFrame decodes a JPEG from
 * SensorFrameSource instead. start calls stop first, so switching controllers unhooks the old
 * camera; release also forgets the controller.
 */
package app.timelapse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import app.camera.CameraUtils;
import app.camera2.CameraController;
import app.camera2.SensorFrameSource;

/**
 * Keeps the newest NV21 preview frame of the camera and turns it into an upright bitmap on
 * request. Where the camera delivers no preview frames (Robolectric's camera), the frame comes
 * from the sensor stand-in.
 */
public class FrameGrabber implements Camera.PreviewCallback {
    public static final String TAG = "FrameGrabber";

    public CameraController controller;
    public Camera camera;
    /**
     * Volatile because onPreviewFrame writes it on the camera callback thread while grabFrame
     * reads it on another thread; the array is kept by reference, not copied.
     */
    public volatile byte[] lastFrame;
    public int frameWidth;
    public int frameHeight;
    /**
     * Degrees from getJpegRotation, read once in start; later changes are not seen until the next
     * start.
     */
    public int rotation;

    public void start(CameraController controller) {
        stop();
        this.controller = controller;
        CameraUtils device = controller.camera;
        CameraUtils.Size2 size = controller.getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        rotation = controller.getJpegRotation();
        camera = device.camera;
        try {
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "preview callback", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // NV21 needs width*height luma bytes plus half as many chroma bytes; for example, 640x480
        // needs 460,800 bytes, and any shorter buffer is ignored.
        if (data != null && data.length >= frameWidth * frameHeight * 3 / 2) {
            lastFrame = data;
        }
    }

    /**
     * The newest frame turned upright, or null before start.
     */
    public Bitmap grabFrame() {
        if (controller == null || frameWidth <= 0 || frameHeight <= 0) {
            return null;
        }
        Bitmap frame;
        // Reads the volatile field once, so the null check and the conversion both use the same
        // array.
        byte[] data = lastFrame;
        if (data != null) {
            frame = nv21ToBitmap(data, frameWidth, frameHeight);
        } else {
            byte[] jpeg = SensorFrameSource.takeJpeg(frameWidth, frameHeight, 0, 90);
            frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }
        // Returns the frame unrotated when decoding gave null or the rotation is 0.
        if (frame == null || rotation == 0) {
            return frame;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Rotating by 90 or 270 swaps width and height. createBitmap may return the source itself,
        // which is why the original is recycled only when a new bitmap comes back.
        Bitmap turned = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        if (turned != frame) {
            frame.recycle();
        }
        return turned;
    }

    /**
     * BT.601 conversion of an NV21 frame (Y plane, then interleaved V/U at half resolution).
     */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            // Two luma rows share one chroma row, so row y uses the V/U row at frameSize +
            // (y/2)*width; for example, y=5 with width 640 starts at frameSize+1280.
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int yy = Math.max(0, (nv21[y * width + x] & 0xff) - 16);
                // Clearing bit 0 rounds x down to even, so each V/U pair serves two pixels; in
                // NV21, V comes before U.
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // Fixed point scaled by 1024: 1192/1024 is about 1.164, and the shift right by 10
                // divides back. For example, Y=235 with U=V=128 gives yy=219, 1192*219=261048, and
                // 261048>>10 = 254 for each of r, g and b.
                int y1192 = 1192 * yy;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    public static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    /**
     * Stops taking frames from the camera.
     */
    public void stop() {
        Camera c = camera;
        camera = null;
        // Clears the callback only when the controller still holds this same Camera, so a camera
        // that has already been swapped out is left alone.
        if (c != null && controller != null && controller.camera != null && controller.camera.camera == c) {
            try {
                c.setPreviewCallback(null);
            } catch (RuntimeException e) {
                Log.e(TAG, "preview callback", e);
            }
        }
        lastFrame = null;
    }

    /**
     * Stops and forgets the camera controller; grabFrame returns null until the next start.
     */
    public void release() {
        stop();
        controller = null;
    }
}
