package app.camera2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaActionSound;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import camera.preview.view.PreviewSurfaceView;
import com.risingcabbage.hd.camera.cn.R;

import app.SoundPlayer;
import app.album.preview.AlbumPaths;
import app.billing.CameraCapabilities;
import app.billing.CameraSettings;
import app.billing.FilterManager;
import app.billing.FunctionManager;
import app.timelapse.TimeLapseHost;
import app.camera.CameraUtils;
import app.filter.pipeline.FilterPipeline;
import app.gfx.core.MainThreads;
import app.iphone.adjust.IPhoneFilterHelper;
import app.misc.analytics.AnalyticsLogger;
import app.util.ThreadUtils;
import app.util2.AppUtils;
import e.i.k.q2.watermark.WatermarkExifInfoDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera screen's controller: opens the camera device, runs its preview into a
 * PreviewSurfaceView, applies and stores the shooting parameters through CameraSettings, takes
 * photos (timer, flash, sound, burst) and records video, and saves both to the album folder.
 * It needs only an Activity and a ViewGroup for the preview; the host hears back through Listener.
 */
@SuppressWarnings("deprecation")
public class CameraController {
    private static final String TAG = "CameraController";

    public interface ActionCallback {
        void onApply();
    }

    /**
     * Calls from the controller to its host, all on the main thread.
     */
    public interface Listener {
        default void onCameraOpened(CameraController controller) {
        }

        default void onCameraError(CameraController controller) {
        }

        /**
         * The device is about to be closed and opened again; onCameraOpened follows once it is open.
         */
        default void onCameraReopening(CameraController controller) {
        }

        /**
         * secondsLeft counts down to 1 before a timed photo; 0 when the countdown ends.
         */
        default void onCountdown(int secondsLeft) {
        }

        default void onPhotoTaken(int index, int count) {
        }

        default void onPhotoSaved(File file, boolean mirrored) {
        }

        /**
         * Pictures to show before one is saved (HDR or low light with preview before save): the
         * processed result and the original.
         */
        default void onPhotoPreview(File result, File original) {
        }

        default void onVideoStarted(File file) {
        }

        default void onVideoSaved(File file) {
        }

        default void onZoomChanged(int zoomIndex) {
        }

        default void onTimeLapseStarted() {
        }
    }

    public final Activity activity;
    public final ViewGroup container;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PreviewSurfaceView previewView;
    public final CameraOverlayView overlayView;
    public final View mask;
    public final OverlayRenderer renderer;
    public Listener listener;

    /**
     * The open device, null while closed.
     */
    public CameraUtils camera;
    public int backCameraId = -1;
    public int frontCameraId = -1;
    public boolean front;

    // device ranges, read when the camera opens
    public int minExposureCompensation;
    public int maxExposureCompensation;
    public float exposureStep;
    public int minWbTemperature;
    public int maxWbTemperature;
    public boolean wbTemperatureSupported;
    public float maxFocusDistance;
    public int sensorOrientation;
    public long minExposureTime;
    public long maxExposureTime;
    public int minIso;
    public int maxIso;
    public List<String> focusModes;
    public List<String> manualFocusModes;
    public List<String> supportedFlashModes;
    public List<String> supportedSceneModes;
    public List<String> supportedWhiteBalances;
    /**
     * Zoom ratio per zoom index in hundredths (100 = 1x); null without zoom.
     */
    public List<Integer> zoomRatios;
    public List<CameraUtils.Size2> pictureSizes = new ArrayList<>();
    public List<CameraUtils.Size2> videoSizes = new ArrayList<>();

    // preview and overlay state
    public boolean previewReady;
    public boolean paused = true;
    public boolean uiDirty;
    /**
     * 0 closed, 1 opened, 2 previewing.
     */
    public int previewState;
    /**
     * Tap-focus state: 1 focusing, 2 focused, 3 idle.
     */
    public int state = 3;
    public boolean touchLocked;
    public long lastTouchTime = -1;
    public long lastFocusTime = -1;
    public float focusX;
    public float focusY;
    /**
     * 0 photo, 1 video, 2 time-lapse.
     */
    public int mode;

    // capture state
    public boolean capturing;
    public int countdown;
    public int burstLeft;
    public int burstIndex;
    public int burstCount;
    public boolean burstStopRequested;
    public SlowShutterCapture slowShutter;
    public MediaRecorder recorder;
    public File videoFile;
    public long recordStartTime;

    public MediaActionSound actionSound;

    public final ScaleGestureDetector scaleDetector;
    public boolean scaling;
    public float touchDownX;
    public float touchDownY;

    public CameraController(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        this.renderer = new OverlayRenderer(this);
        this.previewView = new PreviewSurfaceView(activity, this);
        this.overlayView = new CameraOverlayView(activity, this);
        this.mask = new View(activity);
        mask.setBackgroundColor(0xFF000000);
        mask.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(previewView, new FrameLayout.LayoutParams(lp));
        container.addView(overlayView, new FrameLayout.LayoutParams(lp));
        container.addView(mask, new FrameLayout.LayoutParams(lp));
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector measures from the last span that moved the zoom, so a slow pinch builds up.
                return zoomBy(detector.getScaleFactor());
            }
        });
        findCameras();
        front = CameraSettings.store.mmkv.getBoolean("KEY_CAMERA_FRONT", false) && frontCameraId != -1;
    }

    public PreviewSurfaceView getRenderView() {
        return previewView;
    }

    public View getHostView() {
        return container;
    }

    public final void findCameras() {
        backCameraId = -1;
        frontCameraId = -1;
        int count = CameraUtils.getCameraCount();
        for (int i = 0; i < count; i++) {
            if (CameraUtils.isFrontCamera(i)) {
                if (frontCameraId == -1) {
                    frontCameraId = i;
                }
            } else if (backCameraId == -1) {
                backCameraId = i;
            }
        }
        CameraCapabilities.backCameraId = backCameraId;
        CameraCapabilities.frontCameraId = frontCameraId;
    }

    public int getCameraId() {
        if (front && frontCameraId != -1) {
            return frontCameraId;
        }
        return backCameraId != -1 ? backCameraId : frontCameraId;
    }

    public boolean isFrontFacing() {
        return camera != null ? camera.front : front;
    }

    public boolean hasFrontAndBack() {
        return frontCameraId != -1 && backCameraId != -1;
    }

    // lifecycle

    public void onResume() {
        paused = false;
        // The overlay redraws on its own (the watermark's time); a second resume starts no second tick.
        overlayView.handler.removeCallbacks(overlayView.tickRunnable);
        overlayView.handler.post(overlayView.tickRunnable);
        openCamera();
    }

    public void onPause() {
        paused = true;
        overlayView.handler.removeCallbacks(overlayView.tickRunnable);
        renderer.stopLevel();
        cancelCapture();
        if (TimeLapseHost.getInstance().isRunning()) {
            TimeLapseHost.getInstance().cancel();
        }
        if (isRecording()) {
            stopVideo();
        }
        releaseCamera(true, null);
        if (actionSound != null) {
            actionSound.release();
            actionSound = null;
        }
    }

    public void openCamera() {
        if (camera != null || paused) {
            return;
        }
        int id = getCameraId();
        if (id == -1) {
            Log.e(TAG, "no camera");
            if (listener != null) {
                listener.onCameraError(this);
            }
            return;
        }
        try {
            camera = CameraUtils.open(id);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + id, e);
            camera = null;
            if (listener != null) {
                listener.onCameraError(this);
            }
            return;
        }
        previewState = 1;
        readCapabilities();
        camera.setDisplayOrientation(getDisplayOrientation());
        restoreCameraParams();
        // The preview runs without a surface until the preview view has its texture.
        if (previewReady) {
            previewView.setPreviewDisplay(camera);
        }
        startPreview();
        previewView.requestLayout();
        setMaskVisible(this, false);
        if (listener != null) {
            listener.onCameraOpened(this);
        }
    }

    public void readCapabilities() {
        minExposureCompensation = camera.getMinExposureCompensation();
        maxExposureCompensation = camera.getMaxExposureCompensation();
        exposureStep = camera.getExposureCompensationStep();
        wbTemperatureSupported = camera.supportsWbTemperature();
        minWbTemperature = camera.getMinWbTemperature();
        maxWbTemperature = camera.getMaxWbTemperature();
        maxFocusDistance = camera.getMaxFocusDistance();
        sensorOrientation = camera.sensorOrientation;
        minExposureTime = camera.getMinExposureTime();
        maxExposureTime = camera.getMaxExposureTime();
        minIso = camera.getMinIso();
        maxIso = camera.getMaxIso();
        focusModes = camera.getSupportedFocusModes();
        manualFocusModes = new ArrayList<>();
        if (camera.supportsFocusDistance() && focusModes.contains(CameraUtils.FOCUS_MANUAL)) {
            manualFocusModes.add(CameraUtils.FOCUS_MANUAL);
        }
        supportedFlashModes = camera.getSupportedFlashModes();
        supportedSceneModes = camera.getSupportedSceneModes();
        supportedWhiteBalances = camera.getSupportedWhiteBalances();
        zoomRatios = camera.getZoomRatios();
        pictureSizes = camera.getSupportedPictureSizes();
        videoSizes = camera.getSupportedVideoSizes();
        CameraCapabilities.InstanceHolder.INSTANCE.supportedParams = this;
    }

    /**
     * Picks the largest picture size of the chosen ratio (or the stored size, when the camera has
     * it in that ratio) and the largest preview size of the same shape up to 1920 wide; a new
     * preview size restarts a running preview.
     */
    public void setupSizes() {
        boolean isFront = camera.front;
        float ratio = CameraSettings.getCameraAspectRatio(isFront);
        CameraUtils.Size2 picture = null;
        android.graphics.Point stored = CameraSettings.getInstance().getPhotoSizeWH(isFront);
        for (CameraUtils.Size2 size : pictureSizes) {
            if (size.width == stored.x && size.height == stored.y
                    && Math.abs((float) size.width / size.height - ratio) < 0.02f) {
                picture = size;
                break;
            }
        }
        if (picture == null) {
            picture = closestRatio(pictureSizes, ratio, Integer.MAX_VALUE);
        }
        if (picture != null) {
            camera.setPictureSize(picture.width, picture.height);
        }
        float previewRatio = picture != null ? (float) picture.width / picture.height : ratio;
        CameraUtils.Size2 preview = closestRatio(camera.getSupportedPreviewSizes(), previewRatio, 1920);
        if (preview != null && !preview.equals(camera.getPreviewSize())) {
            boolean previewing = camera.previewing;
            camera.stopPreview();
            camera.setPreviewSize(preview.width, preview.height);
            if (previewing) {
                startPreview();
            }
        }
        previewView.requestLayout();
    }

    /**
     * Sizes are sorted largest first, so the first size of the best ratio within maxWidth wins.
     */
    public static CameraUtils.Size2 closestRatio(List<CameraUtils.Size2> sizes, float ratio, int maxWidth) {
        CameraUtils.Size2 best = null;
        float bestDiff = Float.MAX_VALUE;
        for (CameraUtils.Size2 size : sizes) {
            if (size.width > maxWidth || size.height == 0) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (diff < bestDiff - 0.01f) {
                bestDiff = diff;
                best = size;
            }
        }
        if (best == null && !sizes.isEmpty()) {
            best = sizes.get(sizes.size() - 1);
        }
        return best;
    }

    /**
     * Applies what CameraSettings holds for the current function: picture and preview size, EV,
     * white balance, ISO and exposure time, focus, flash, scene.
     */
    public void restoreCameraParams() {
        if (camera == null) {
            return;
        }
        setupSizes();
        CameraSettings settings = CameraSettings.getInstance();
        camera.setExposureCompensation(settings.getEv());
        setWhiteBalance(settings.getPhotoWbType());
        String iso = settings.getIsoValue();
        if (camera.supportsIso() && !TextUtils.isEmpty(iso) && !"auto".equals(iso)) {
            try {
                camera.setManualExposure(true, Integer.parseInt(iso));
                if (camera.supportsExposureTime()) {
                    camera.setExposureTime(settings.getExposureTime());
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "iso " + iso, e);
            }
        }
        restoreFocus();
        updateFlash();
        camera.setSceneMode(settings.getSceneMode());
        camera.setJpeg(getJpegRotation(), settings.getImageQuality());
    }

    /**
     * The stored focus mode, and with manual focus its stored distance.
     */
    public void restoreFocus() {
        String focus = CameraSettings.getInstance().getFocusType();
        if (!camera.setFocusMode(focus)) {
            if (!camera.setFocusMode("focus_mode_continuous_picture")) {
                camera.setFocusMode(CameraUtils.FOCUS_AUTO);
            }
        } else if (CameraUtils.FOCUS_MANUAL.equals(focus)) {
            camera.setFocusDistance(CameraSettings.store.mmkv.getFloat("KEY_PRO_MODE_FOCUS_DISTANCE", 0f));
        }
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.startPreview();
            previewState = 2;
        } catch (RuntimeException e) {
            Log.e(TAG, "startPreview", e);
        }
    }

    /**
     * Called by the preview view once its surface texture exists.
     */
    public void onPreviewSurfaceReady() {
        previewReady = true;
        if (camera == null) {
            openCamera();
            return;
        }
        // A surface may be set once while previewing without one.
        previewView.setPreviewDisplay(camera);
        if (!camera.previewing) {
            startPreview();
        }
        updateLightMode();
    }

    /**
     * The preview runs the stored slow-shutter light mode, started afresh, in that function.
     */
    public void updateLightMode() {
        previewView.setLightMode(FunctionManager.getInstance().isSlowShutter());
    }

    /**
     * onReleased runs once the device is closed.
     */
    public void releaseCamera(boolean showMask, Runnable onReleased) {
        cancelCapture();
        if (camera != null) {
            if (isRecording()) {
                stopVideo();
            }
            try {
                camera.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release", e);
            }
            camera = null;
        }
        previewState = 0;
        if (showMask) {
            setMaskVisible(this, true);
        }
        if (onReleased != null) {
            onReleased.run();
        }
    }

    public void reopenCamera() {
        if (listener != null) {
            listener.onCameraReopening(this);
        }
        releaseCamera(true, null);
        openCamera();
    }

    public void switchCamera() {
        if (!hasFrontAndBack() || capturing || isRecording() || TimeLapseHost.getInstance().isRunning()) {
            return;
        }
        front = !isFrontFacing();
        CameraSettings.store.mmkv.putBoolean("KEY_CAMERA_FRONT", front);
        reopenCamera();
    }

    /**
     * restart reopens the device; otherwise the stored parameters are applied again.
     */
    public void refreshPreview(boolean restart, boolean keepZoom) {
        int zoom = camera != null ? camera.getZoom() : 0;
        if (restart) {
            reopenCamera();
        } else {
            restoreCameraParams();
        }
        if (keepZoom && camera != null) {
            zoomTo(zoom);
        }
    }

    public void refreshPanel() {
        uiDirty = true;
        overlayView.invalidate();
        // The overlay ends a shown focus 2 s after the last touch or focus, on its next draw.
        if (state != 3) {
            overlayView.postInvalidateDelayed(2100L);
        }
    }

    public static void setMaskVisible(CameraController controller, boolean visible) {
        if (controller.mask != null) {
            controller.mask.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the tap-focus state; cancelFocus also stops a running focus, resetZoom returns to 1x
     * and redraw repaints the overlay at once.
     */
    public void resetCameraState(boolean cancelFocus, boolean resetZoom, boolean redraw) {
        state = 3;
        lastTouchTime = -1;
        if (camera != null) {
            if (cancelFocus) {
                camera.cancelAutoFocus();
            }
            if (resetZoom) {
                zoomTo(0);
            }
        }
        if (redraw) {
            refreshPanel();
        }
    }

    // measuring and touch

    public CameraUtils.Size2 getPreviewSize() {
        if (camera == null) {
            return new CameraUtils.Size2(1, 1);
        }
        CameraUtils.Size2 size = camera.getPreviewSize();
        return size.width > 0 && size.height > 0 ? size : new CameraUtils.Size2(1, 1);
    }

    /**
     * Writes into out the measure specs that give the view the photo ratio across its width
     * (portrait), never taller than offered.
     */
    public void measurePreview(int[] out, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (width == 0 || height == 0) {
            out[0] = widthSpec;
            out[1] = heightSpec;
            return;
        }
        float ratio = CameraSettings.getCameraAspectRatio(isFrontFacing());
        int wanted = Math.round(width * Math.max(ratio, 1f / ratio));
        out[0] = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        out[1] = View.MeasureSpec.makeMeasureSpec(Math.min(wanted, height), View.MeasureSpec.EXACTLY);
    }

    /**
     * Pinch zooms; a tap focuses there, and shoots when the capture trigger is touch.
     */
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                scaling = true;
                break;
            case MotionEvent.ACTION_UP:
                float slop = 20f * activity.getResources().getDisplayMetrics().density;
                if (!scaling && Math.abs(event.getX() - touchDownX) < slop
                        && Math.abs(event.getY() - touchDownY) < slop) {
                    focusAt(event.getX(), event.getY(), previewView.getWidth(), previewView.getHeight());
                    // The touch capture trigger (capture mode 2) shoots with each tap.
                    if (CameraSettings.getInstance().isCaptureModeBurst()) {
                        onShutterClicked();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void focusAt(float x, float y, int viewWidth, int viewHeight) {
        if (camera == null || touchLocked || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        focusX = x;
        focusY = y;
        lastTouchTime = System.currentTimeMillis();
        // Screen to driver space (-1000..1000), undoing the display rotation.
        float[] point = {x / viewWidth * 2000f - 1000f, y / viewHeight * 2000f - 1000f};
        Matrix matrix = new Matrix();
        matrix.setRotate(-getDisplayOrientation());
        if (camera.front) {
            matrix.postScale(-1f, 1f);
        }
        matrix.mapPoints(point);
        int cx = Math.max(-900, Math.min(900, (int) point[0]));
        int cy = Math.max(-900, Math.min(900, (int) point[1]));
        camera.setFocusArea(new Rect(cx - 100, cy - 100, cx + 100, cy + 100));
        if (camera.isAutoFocusMode()) {
            state = 1;
            camera.cancelAutoFocus();
            camera.autoFocus((success, c) -> {
                state = 2;
                lastFocusTime = System.currentTimeMillis();
                refreshPanel();
            });
        } else {
            state = 2;
            lastFocusTime = lastTouchTime;
        }
        refreshPanel();
    }

    // zoom

    public int getMaxZoom() {
        return camera == null ? 0 : camera.getMaxZoom();
    }

    public void zoomTo(int index) {
        if (camera == null || !camera.isZoomSupported()) {
            return;
        }
        camera.setZoom(index);
        CameraCapabilities.zoomRatio = zoomRatios == null ? 1f : zoomRatios.get(camera.getZoom()) / 100f;
        if (listener != null) {
            listener.onZoomChanged(camera.getZoom());
        }
    }

    /**
     * Moves to the zoom index whose ratio is closest to the current ratio times scale; true when the zoom moved.
     */
    public boolean zoomBy(float scale) {
        if (camera == null || zoomRatios == null || zoomRatios.isEmpty()) {
            return false;
        }
        int current = camera.getZoom();
        float target = zoomRatios.get(current) * scale;
        int best = current;
        float bestDiff = Float.MAX_VALUE;
        for (int i = 0; i < zoomRatios.size(); i++) {
            float diff = Math.abs(zoomRatios.get(i) - target);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        if (best != current) {
            zoomTo(best);
        }
        return best != current;
    }

    // parameters (applied to the device and stored per function)

    public static String functionKey(String key) {
        return FunctionManager.currentFunction + key;
    }

    public void setExposureCompensation(int value) {
        CameraSettings.store.mmkv.putInt(functionKey("KEY_PRO_MODE_EV"), value);
        if (camera != null) {
            camera.setExposureCompensation(value);
        }
    }

    public boolean isExposureSupported() {
        return camera != null && maxExposureCompensation > minExposureCompensation;
    }

    public long getMaxExposureTime() {
        return maxExposureTime;
    }

    public void setExposureTime(long ns) {
        CameraSettings.store.mmkv.putLong(functionKey("KEY_PRO_MODE_EXPOSURE_TIME"), ns);
        if (camera != null && camera.isManualExposure()) {
            camera.setExposureTime(ns);
        }
    }

    public void setWbTemperature(int kelvin) {
        CameraSettings.store.mmkv.putInt(functionKey("KEY_PRO_MODE_WB_TEMPERATURE"), kelvin);
        if (camera != null) {
            camera.setWbTemperature(kelvin);
        }
    }

    /**
     * Applies the stored white-balance mode again, e.g. after leaving the manual dial.
     */
    public void resetWhiteBalance() {
        setWhiteBalance(CameraSettings.getInstance().getPhotoWbType());
    }

    /**
     * Applies a white-balance mode as WbModeListener.onWbTypeChanged hands it over; "manual" uses
     * the stored colour temperature.
     */
    public void setWhiteBalance(String wbType) {
        if (camera == null) {
            return;
        }
        if ("manual".equals(wbType)) {
            camera.setWbTemperature(CameraSettings.getInstance().getWbTemperature());
        } else {
            camera.setWhiteBalance(wbType);
        }
    }

    /**
     * save stores the mode; autoFocus starts a focus run for the auto modes. quiet is taken for
     * a change that shows no focus square.
     */
    public void setFocusMode(String focusMode, boolean quiet, boolean save, boolean autoFocus) {
        if (save) {
            CameraSettings.store.mmkv.putString("KEY_PRO_MODE_FOCUS_TYPE", focusMode);
        }
        if (camera == null) {
            return;
        }
        if (!camera.setFocusMode(focusMode)) {
            return;
        }
        if (autoFocus && camera.isAutoFocusMode() && !"focus_mode_locked".equals(focusMode)) {
            if (!quiet) {
                state = 1;
            }
            camera.autoFocus((success, c) -> {
                state = quiet ? 3 : 2;
                lastFocusTime = System.currentTimeMillis();
                refreshPanel();
            });
        }
    }

    public void setFocusDistance(float diopters) {
        CameraSettings.store.mmkv.putFloat("KEY_PRO_MODE_FOCUS_DISTANCE", diopters);
        if (camera != null) {
            camera.setFocusDistance(diopters);
        }
    }

    /**
     * Stores the focus-bracketing source (isTarget false) or target distance and shows it.
     */
    public void applyDialValue(float value, boolean isTarget) {
        CameraSettings.store.mmkv.putFloat(isTarget ? "KEY_AFB_DES_DISTANCE" : "KEY_AFB_SRC_DISTANCE", value);
        if (camera != null) {
            camera.setFocusDistance(value);
        }
    }

    public void updateFlash() {
        if (camera == null) {
            return;
        }
        camera.setFlashMode(CameraSettings.getFlashName(CameraSettings.getInstance().getFlashMode(camera.front)));
    }

    public boolean isFilterDisabled() {
        return FunctionManager.getInstance().isPanorama() || isRecording();
    }

    // orientation

    public int getDisplayRotation() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public int getDisplayOrientation() {
        int degrees = getDisplayRotation();
        int orientation = camera != null ? camera.sensorOrientation : sensorOrientation;
        if (isFrontFacing()) {
            return (360 - (orientation + degrees) % 360) % 360;
        }
        return (orientation - degrees + 360) % 360;
    }

    /**
     * Rotation of the saved picture for the screen held as it is now.
     */
    public int getJpegRotation() {
        int degrees = getDisplayRotation();
        int orientation = camera != null ? camera.sensorOrientation : sensorOrientation;
        if (isFrontFacing()) {
            return (orientation + degrees) % 360;
        }
        return (orientation - degrees + 360) % 360;
    }

    // capture

    /**
     * The shutter: video functions start or stop recording, the others take a photo (or stop an
     * endless burst).
     */
    public void onShutterClicked() {
        if (FunctionManager.getInstance().isTimelapse()) {
            TimeLapseHost host = TimeLapseHost.getInstance();
            if (host.isRunning()) {
                host.stop();
            } else if (host.start(this) && listener != null) {
                listener.onTimeLapseStarted();
            }
        } else if (FunctionManager.getInstance().isVideoLike()) {
            if (isRecording()) {
                stopVideo();
            } else {
                startVideo();
            }
        } else if (FunctionManager.getInstance().isSlowShutter()) {
            // A second press ends a bulb exposure or takes the result early.
            if (slowShutter != null) {
                slowShutter.finish();
            } else if (camera != null && !capturing) {
                capturing = true;
                slowShutter = new SlowShutterCapture(this);
                slowShutter.start();
            }
        } else if (capturing) {
            cancelCapture();
        } else {
            takePhoto();
        }
    }

    /**
     * Ends the capture that runs: a recording or a photo series.
     */
    public void stopCapture() {
        if (TimeLapseHost.getInstance().isRunning()) {
            TimeLapseHost.getInstance().stop();
        } else if (isRecording()) {
            stopVideo();
        } else {
            cancelCapture();
        }
    }

    public boolean isCapturing() {
        return capturing;
    }

    /**
     * Seconds of the self timer: the burst timer in the burst function, the top-bar timer
     * otherwise.
     */
    public int getTimerSeconds() {
        CameraSettings settings = CameraSettings.getInstance();
        if (FunctionManager.getInstance().isBurst()) {
            int[] seconds = {0, 3, 5, 15, 30};
            int index = settings.getBurstTimerMode();
            return index >= 0 && index < seconds.length ? seconds[index] : 0;
        }
        int[] seconds = {0, 3, 5, 15};
        int index = settings.getTimerMode();
        return index >= 0 && index < seconds.length ? seconds[index] : 0;
    }

    /**
     * Shots of one press: the burst count in the burst function (-1 until stopped), the bracket
     * count with AEB or AFB on, 1 otherwise.
     */
    public int getShotCount() {
        CameraSettings settings = CameraSettings.getInstance();
        if (FunctionManager.getInstance().isBurst()) {
            return settings.getBurstNum() == 5 ? -1 : settings.getBurstCount();
        }
        if (isAebOn()) {
            return settings.getAebCount();
        }
        if (isAfbOn()) {
            return settings.getAfbCount();
        }
        return 1;
    }

    /**
     * Auto focus bracketing: photo mode 5 of the pro photo function, as the AFB row shows it.
     */
    public boolean isAfbOn() {
        return FunctionManager.getInstance().isAfbEnabled() && CameraSettings.getInstance().getPhotoMode() == 5;
    }

    /**
     * Focus distance of shot index of a bracket of count shots: even steps from the AFB source
     * to the target distance.
     */
    public float getAfbDistance(int index, int count) {
        float src = CameraSettings.getInstance().getAfbSrcDistance();
        float des = CameraSettings.getInstance().getAfbDesDistance();
        return count > 1 ? src + (des - src) * index / (count - 1) : src;
    }

    /**
     * Auto exposure bracketing: photo mode 4 of the pro photo function, as the AEB row shows it.
     */
    public boolean isAebOn() {
        return FunctionManager.getInstance().isProPhoto() && CameraSettings.getInstance().getPhotoMode() == 4;
    }

    /**
     * EV index of shot index of a bracket of count shots: steps of the AEB step (in stops) from
     * below to above the set EV, centred on it.
     */
    public int getAebExposure(int index, int count) {
        float step = CameraUtils.parseFloat(CameraSettings.getInstance().getAebStep(), 1f);
        float stops = (index - (count - 1) / 2f) * step;
        int ev = CameraSettings.getInstance().getEv();
        return exposureStep > 0 ? ev + Math.round(stops / exposureStep) : ev;
    }

    public long getShotIntervalMillis() {
        if (!FunctionManager.getInstance().isBurst()) {
            return 0L;
        }
        long[] millis = {0L, 500L, 1000L, 3000L, 5000L, 10000L};
        int index = CameraSettings.getInstance().getBurstSpeed();
        return index >= 0 && index < millis.length ? millis[index] : 0L;
    }

    public void takePhoto() {
        if (camera == null || capturing || isRecording()) {
            return;
        }
        if (FunctionManager.getInstance().isIphone()) {
            IPhoneFilterHelper.reportShutterClick();
        }
        capturing = true;
        burstStopRequested = false;
        burstCount = getShotCount();
        burstLeft = burstCount;
        burstIndex = 0;
        countdown = getTimerSeconds();
        if (countdown > 0) {
            tickCountdown();
        } else {
            takeShot();
        }
    }

    public final Runnable countdownTick = this::tickCountdown;

    public void tickCountdown() {
        if (!capturing) {
            return;
        }
        if (listener != null) {
            listener.onCountdown(countdown);
        }
        if (countdown > 0 && CameraSettings.getInstance().isTimerBeepEnabled()) {
            beep();
        }
        if (countdown <= 0) {
            takeShot();
            return;
        }
        countdown--;
        handler.postDelayed(countdownTick, 1000L);
    }

    public final Runnable nextShot = this::takeShot;

    public void takeShot() {
        if (camera == null || !capturing) {
            capturing = false;
            return;
        }
        final CameraUtils device = camera;
        final int index = burstIndex++;
        final boolean mirrored = device.front && CameraSettings.getInstance().isFrontMirror();
        final int rotation = getJpegRotation();
        device.enableShutterSound(CameraSettings.getInstance().isSoundEnabled());
        device.setJpeg(rotation, CameraSettings.getInstance().getImageQuality());
        if (isAebOn()) {
            device.setExposureCompensation(getAebExposure(index, burstCount));
        }
        if (isAfbOn()) {
            device.setFocusDistance(getAfbDistance(index, burstCount));
        }
        final CameraUtils.Size2 pictureSize = device.getPictureSize();
        try {
            device.takePicture(() -> {
                if (listener != null) {
                    listener.onPhotoTaken(index, burstCount);
                }
            }, (data, c) -> onPictureTaken(device, data, pictureSize, rotation, mirrored));
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture", e);
            capturing = false;
            startPreview();
        }
    }

    public void onPictureTaken(CameraUtils device, byte[] data, CameraUtils.Size2 size, int rotation, boolean mirrored) {
        if (data == null || data.length == 0) {
            data = SensorFrameSource.takeJpeg(size.width, size.height, rotation,
                    CameraSettings.getInstance().getImageQuality());
        }
        savePhoto(data, mirrored);
        if (device == camera) {
            startPreview();
        }
        if (burstLeft > 0) {
            burstLeft--;
        }
        if (!capturing || burstStopRequested || burstLeft == 0 || camera == null) {
            capturing = false;
            // A bracket ends on the EV that is set.
            if (isAebOn() && camera != null) {
                camera.setExposureCompensation(CameraSettings.getInstance().getEv());
            }
            // A focus bracket ends on the focus that is set.
            if (isAfbOn() && camera != null) {
                restoreFocus();
            }
            return;
        }
        handler.postDelayed(nextShot, getShotIntervalMillis());
    }

    /**
     * The recording start and stop sounds, when the sound setting is on.
     */
    public void playActionSound(int sound) {
        if (!CameraSettings.getInstance().isSoundEnabled()) {
            return;
        }
        try {
            if (actionSound == null) {
                actionSound = new MediaActionSound();
            }
            actionSound.play(sound);
        } catch (RuntimeException e) {
            Log.e(TAG, "sound", e);
        }
    }

    public void beep() {
        SoundPlayer.getInstance().play(R.raw.timer_beep);
    }

    public void cancelCapture() {
        if (slowShutter != null) {
            slowShutter.cancel();
        }
        handler.removeCallbacks(countdownTick);
        handler.removeCallbacks(nextShot);
        if (capturing && burstIndex == 0 && listener != null) {
            listener.onCountdown(0);
        }
        if (capturing && isAebOn() && camera != null) {
            camera.setExposureCompensation(CameraSettings.getInstance().getEv());
        }
        if (capturing && isAfbOn() && camera != null) {
            restoreFocus();
        }
        burstStopRequested = true;
        capturing = false;
        countdown = 0;
    }

    /**
     * Album files are named like the time-lapse export, "Proframe_<ms>" plus suffix; a name
     * already taken gets "_1", "_2", ... added.
     */
    public static File newAlbumFile(String suffix) {
        String name = "Proframe_" + System.currentTimeMillis();
        File file = new File(AlbumPaths.rootPath, name + suffix);
        for (int i = 1; file.exists(); i++) {
            file = new File(AlbumPaths.rootPath, name + "_" + i + suffix);
        }
        return file;
    }

    /**
     * With the settings' store-location switch on, the saved picture takes the device's last known position.
     */
    private void writeLocation(File file) {
        Location location = CameraSettings.getInstance().isStorePosition() ? OverlayRenderer.lastLocation(activity) : null;
        if (location == null) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsRational(location.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsRational(location.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() < 0 ? "W" : "E");
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e(TAG, "location exif " + file, e);
        }
    }

    /** Degrees, minutes and seconds as EXIF writes a GPS coordinate: "48/1,12/1,0/1000". */
    private static String gpsRational(double value) {
        value = Math.abs(value);
        int degrees = (int) value;
        double minutes = (value - degrees) * 60;
        return degrees + "/1," + (int) minutes + "/1," + Math.round((minutes - (int) minutes) * 60000) + "/1000";
    }

    /**
     * Writes the camera's JPEG to a cache file and reads its EXIF, then, off the main thread,
     * turns and mirrors the picture, saves it to the album folder in the chosen photo format and
     * image quality with the EXIF values, and tells the listener.
     */
    public void savePhoto(byte[] jpeg, boolean mirrored) {
        final File temp = new File(activity.getCacheDir(), "capture_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "write capture", e);
            return;
        }
        // HDR, and low light where it is on, run the multi-frame engine on the picture; with
        // preview before save the result and the original stay in the cache until the preview
        // screen is left, with one of them saved or none.
        final boolean hdr = FunctionManager.getInstance().isHdr();
        final boolean lowLight = !hdr && CameraSettings.getInstance().isLowLightEnabled();
        final boolean preview = hdr ? CameraSettings.getInstance().isHdrPreviewBeforeSave()
                : lowLight && CameraSettings.getInstance().isLowLightPreviewBeforeSave();
        final int effect = hdr ? CameraSettings.getInstance().getHdrEffect() : MultiFrameEngine.LOW_LIGHT;
        // Photo formats as the top bar lists them: 0 JPG, 1 PNG.
        final String suffix = CameraSettings.getInstance().getPhotoFormat() == 1 ? ".png" : ".jpg";
        final int quality = CameraSettings.getInstance().getImageQuality();
        final File dest = preview ? new File(activity.getCacheDir(), "hdr_" + System.nanoTime() + suffix)
                : newAlbumFile(suffix);
        final File original = new File(activity.getCacheDir(), "original_" + System.nanoTime() + suffix);
        try {
            // Reserves the name for the shots of a burst that follow.
            AppUtils.ensureFileExists(dest);
        } catch (IOException e) {
            Log.e(TAG, "album file " + dest, e);
        }
        // readExifInfo hands its values to the main thread; posting after it keeps the order.
        WatermarkExifInfoDataManager.getInstance().readExifInfo(temp.getAbsolutePath());
        MainThreads.mainHandler.post(() -> ThreadUtils.execute(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath());
            if (bitmap != null) {
                int rotation = AppUtils.getExifRotation(temp.getAbsolutePath());
                if (rotation != 0 || mirrored) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    if (mirrored) {
                        matrix.postScale(-1f, 1f);
                    }
                    Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (turned != bitmap) {
                        bitmap.recycle();
                        bitmap = turned;
                    }
                }
                // The iPhone panel (its white balance and skin tone passes among it), the Fuji
                // film and a chosen (or CCD) filter are applied to the picture as the preview
                // draws them; a slow-shutter result comes out of that chain already.
                if (FunctionManager.getInstance().isIphone()) {
                    IPhoneFilterHelper.reportAdjustStats();
                }
                if (!FunctionManager.getInstance().isSlowShutter() && (FunctionManager.getInstance().isIphone()
                        || FunctionManager.getInstance().isFuji() || FilterManager.getInstance().getSelectedFilter() != null)) {
                    bitmap = FilterPipeline.processBitmap(bitmap);
                }
                if (hdr || lowLight) {
                    long start = SystemClock.elapsedRealtime();
                    Bitmap result = MultiFrameEngine.process(bitmap, effect);
                    long millis = SystemClock.elapsedRealtime() - start;
                    if (lowLight) {
                        AnalyticsLogger.logLowlightProcessTime(millis);
                    } else if (preview) {
                        AnalyticsLogger.logHdrPreviewProcessTime(millis);
                    } else {
                        AnalyticsLogger.logHdrDirectProcessTime(millis);
                    }
                    if (preview) {
                        bitmap = renderer.markPhoto(bitmap);
                        AppUtils.saveBitmapToFile(bitmap, original.getAbsolutePath(), quality);
                        WatermarkExifInfoDataManager.getInstance().writeExifInfo(original.getAbsolutePath());
                        writeLocation(original);
                    }
                    bitmap.recycle();
                    bitmap = result;
                }
                bitmap = renderer.markPhoto(bitmap);
                if (preview) {
                    AppUtils.saveBitmapToFile(bitmap, dest.getAbsolutePath(), quality);
                } else {
                    AppUtils.saveBitmapAndScan(activity, bitmap, dest.getAbsolutePath(), quality);
                }
                bitmap.recycle();
                WatermarkExifInfoDataManager.getInstance().writeExifInfo(dest.getAbsolutePath());
                writeLocation(dest);
            }
            temp.delete();
            final boolean saved = dest.length() > 0;
            if (!saved) {
                dest.delete();
            }
            if (saved && !preview && hdr) {
                AnalyticsLogger.logHdrDirectSave();
                AnalyticsLogger.logHdrDirectSaveByType(effect);
            } else if (saved && !preview && lowLight) {
                AnalyticsLogger.logLowlightDirectSave();
            }
            ThreadUtils.runOnMainThread(() -> {
                if (saved && listener != null) {
                    if (preview) {
                        listener.onPhotoPreview(dest, original);
                    } else {
                        listener.onPhotoSaved(dest, mirrored);
                    }
                }
            });
        }));
    }

    /**
     * Loads a saved photo or video frame into target, e.g. the album thumbnail.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void loadThumbnail(File file, Target target) {
        Glide.with(activity).asBitmap().load(file.getAbsolutePath()).into(target);
    }

    // video

    public boolean isRecording() {
        return recorder != null;
    }

    public long getRecordingMillis() {
        return isRecording() ? SystemClock.elapsedRealtime() - recordStartTime : 0L;
    }

    /**
     * The video size chosen in the top bar when the camera records it, else the nearest smaller
     * size it has.
     */
    public CameraUtils.Size2 getVideoSize() {
        android.graphics.Point want = CameraSettings.getVideoResolution(
                CameraSettings.getInstance().getVideoSizeValueForPro(isFrontFacing()));
        CameraUtils.Size2 best = null;
        for (CameraUtils.Size2 size : videoSizes) {
            if (size.width == want.x && size.height == want.y) {
                return size;
            }
            if (best == null && size.width <= want.x && size.height <= want.y) {
                best = size;
            }
        }
        if (best == null && !videoSizes.isEmpty()) {
            best = videoSizes.get(videoSizes.size() - 1);
        }
        return best != null ? best : getPreviewSize();
    }

    public void startVideo() {
        if (camera == null || isRecording() || capturing) {
            return;
        }
        File folder = new File(AlbumPaths.rootPath);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "no album folder " + folder);
        }
        // Formats as CameraSettings.getVideoFormatName numbers them: H.264, HEVC, 3GPP, WebM.
        int format = CameraSettings.getInstance().getVideoFormat();
        File file = newAlbumFile(format == 2 ? ".3gp" : format == 3 ? ".webm" : ".mp4");
        CameraUtils.Size2 size = getVideoSize();
        boolean audio = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        MediaRecorder mr = new MediaRecorder();
        try {
            camera.setRecordingHint(true);
            camera.unlock();
            mr.setCamera(camera.camera);
            if (audio) {
                mr.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mr.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mr.setOutputFormat(format == 2 ? MediaRecorder.OutputFormat.THREE_GPP
                    : format == 3 ? MediaRecorder.OutputFormat.WEBM : MediaRecorder.OutputFormat.MPEG_4);
            mr.setVideoEncoder(format == 1 ? MediaRecorder.VideoEncoder.HEVC
                    : format == 3 ? MediaRecorder.VideoEncoder.VP8 : MediaRecorder.VideoEncoder.H264);
            if (audio) {
                mr.setAudioEncoder(format == 3 ? MediaRecorder.AudioEncoder.VORBIS : MediaRecorder.AudioEncoder.AAC);
            }
            mr.setVideoSize(size.width, size.height);
            // The settings' frame rate (camera mode 0, this camera API) and bit rate; "default"
            // keeps 30 fps and a rate from the size.
            String fps = CameraSettings.getInstance().getVideoFps(0);
            String bitRate = CameraSettings.getInstance().getVideoBitRate();
            mr.setVideoFrameRate("default".equals(fps) ? 30 : Integer.parseInt(fps));
            mr.setVideoEncodingBitRate("default".equals(bitRate) ? Math.max(1000000, size.width * size.height * 6)
                    : Integer.parseInt(bitRate));
            mr.setOrientationHint(getJpegRotation());
            mr.setOutputFile(file.getAbsolutePath());
            previewView.setVideoRecorder(mr);
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording", e);
            mr.release();
            camera.lock();
            camera.setRecordingHint(false);
            file.delete();
            return;
        }
        recorder = mr;
        videoFile = file;
        playActionSound(MediaActionSound.START_VIDEO_RECORDING);
        recordStartTime = SystemClock.elapsedRealtime();
        if (FunctionManager.getInstance().isShortVideo()) {
            handler.postDelayed(shortVideoEnd, CameraSettings.getInstance().getShortVideoTime() * 1000L);
        }
        if (listener != null) {
            listener.onVideoStarted(file);
        }
    }

    /**
     * A short video ends by itself at its length.
     */
    public final Runnable shortVideoEnd = this::stopVideo;

    public void stopVideo() {
        handler.removeCallbacks(shortVideoEnd);
        if (recorder == null) {
            return;
        }
        MediaRecorder mr = recorder;
        recorder = null;
        boolean ok = true;
        try {
            mr.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no usable file.
            Log.e(TAG, "stop recording", e);
            ok = false;
        }
        mr.release();
        playActionSound(MediaActionSound.STOP_VIDEO_RECORDING);
        previewView.setVideoRecorder(null);
        if (camera != null) {
            camera.lock();
            camera.setRecordingHint(false);
        }
        File file = videoFile;
        videoFile = null;
        if (!ok) {
            file.delete();
            return;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (listener != null) {
            listener.onVideoSaved(file);
        }
    }

    // sizes by ratio, for the size menus

    /**
     * Picture sizes of the open camera grouped by CameraSettings ratio key.
     */
    public Map<Integer, List<CameraUtils.Size2>> getPhotoSizeMap() {
        Map<Integer, List<CameraUtils.Size2>> map = new LinkedHashMap<>();
        for (int key : CameraSettings.ratioKeys) {
            float ratio = CameraSettings.getAspectRatio(key);
            List<CameraUtils.Size2> list = new ArrayList<>();
            for (CameraUtils.Size2 size : pictureSizes) {
                float r = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                if (Math.abs(r - Math.max(ratio, 1f / ratio)) < 0.02f) {
                    list.add(size);
                }
            }
            if (!list.isEmpty()) {
                map.put(key, list);
            }
        }
        return map;
    }
}
