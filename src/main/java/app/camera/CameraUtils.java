/*
 * Wraps one device opened through open and keeps a working copy of its Camera.Parameters in
 * params. Each setter edits that copy and calls applyParameters, which pushes it to the driver and
 * reads it back, so params shows what the driver really holds even after a rejected change.
 * Capability checks read params. The vendor-key features count as supported only when their keys
 * parse to a positive value. toSizes and the comparators give the rest of the app one ordering for
 * sizes and fps ranges.
 */
package app.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One opened camera device (android.hardware.Camera) with its parameters, plus the size types the
 * app shares. Focus and flash modes are named as the app stores them ("focus_mode_auto",
 * "flash_on", ...). Manual ISO, exposure time, white-balance temperature and focus distance use
 * the vendor parameter keys when the device reports them, and are unsupported otherwise.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {
    private static final String TAG = "CameraUtils";

    /**
     * The two-argument constructor gives an empty fps list and highSpeed false, which is what
     * toSizes builds.
     */
    public static class Size2 extends app.geometry.Size2 {
        public List<int[]> fpsRanges;
        public boolean highSpeed;

        public Size2(int width, int height) {
            this(width, height, new ArrayList<>(), false);
        }

        public Size2(int width, int height, List<int[]> fpsRanges, boolean highSpeed) {
            super(width, height);
            this.fpsRanges = fpsRanges;
            this.highSpeed = highSpeed;
        }
    }

    /**
     * Ascending by upper bound, then by lower bound.
     */
    public static class FpsRangeComparator implements Comparator<int[]>, Serializable {
        @Override
        public int compare(int[] a, int[] b) {
            // Example: {15,30} and {30,30} share the upper bound 30, so the lower bound puts
            // {15,30} first. {24,24} sorts before {15,30} because 24 < 30.
            if (a[1] != b[1]) {
                return Integer.compare(a[1], b[1]);
            }
            return Integer.compare(a[0], b[0]);
        }
    }

    /**
     * Largest area first; equal areas by width, wider first.
     */
    public static class SizeInfoComparator implements Comparator<Size2>, Serializable {
        @Override
        public int compare(Size2 a, Size2 b) {
            // Areas are taken as long so the product of two int sides cannot overflow. Example:
            // 4000x3000 (12,000,000) sorts before 3840x2160 (8,294,400), and 1920x1080 sorts
            // before 1080x1920.
            long areaA = (long) a.width * a.height;
            long areaB = (long) b.width * b.height;
            if (areaA != areaB) {
                return Long.compare(areaB, areaA);
            }
            return Integer.compare(b.width, a.width);
        }
    }

    public static class ListUtils {
        /**
         * True when a size has value as its width or its height.
         */
        public static boolean containsValue(List<Size2> sizes, int value) {
            // A null list yields false instead of throwing.
            if (sizes == null) {
                return false;
            }
            for (Size2 size : sizes) {
                if (size.width == value || size.height == value) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final String FOCUS_AUTO = "focus_mode_auto";
    public static final String FOCUS_MANUAL = "focus_mode_manual2";

    public final int cameraId;
    public final Camera camera;
    /**
     * front and sensorOrientation are read once from CameraInfo in the constructor and never
     * refreshed.
     */
    public final boolean front;
    public final int sensorOrientation;
    /**
     * Working copy that the setters edit. applyParameters replaces it with the driver's copy after
     * every push.
     */
    public Camera.Parameters params;
    /**
     * Kept by this class so stopPreview only calls the driver while a preview is running.
     */
    public boolean previewing;

    /**
     * -1 while the ISO is automatic.
     */
    public int manualIso = -1;
    /**
     * 0 while the exposure time is automatic.
     */
    public long manualExposureTime;

    /**
     * camera must be the device opened with cameraId, because facing and orientation are looked up
     * by that id.
     */
    public CameraUtils(int cameraId, Camera camera) {
        this.cameraId = cameraId;
        this.camera = camera;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        this.front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        this.sensorOrientation = info.orientation;
        this.params = camera.getParameters();
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public static boolean isFrontCamera(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Throws a RuntimeException when the device can't be opened.
     */
    public static CameraUtils open(int cameraId) {
        Camera camera = Camera.open(cameraId);
        // Camera.open throws on its own when it fails. This check turns a null return into the
        // same kind of failure.
        if (camera == null) {
            throw new RuntimeException("camera " + cameraId + " not opened");
        }
        return new CameraUtils(cameraId, camera);
    }

    /**
     * The setters in this class ignore the returned flag and rely on params being re-read.
     */
    public boolean applyParameters() {
        try {
            camera.setParameters(params);
            // The read back picks up any value the driver adjusted while accepting the change.
            params = camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "setParameters failed", e);
            // After a rejection, params is re-read so the rejected edits do not stay in the copy
            // and get pushed again with the next change.
            params = camera.getParameters();
            return false;
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        camera.setPreviewTexture(surfaceTexture);
    }

    public void startPreview() {
        camera.startPreview();
        // The flag is set only after startPreview returns, so a start that throws leaves it false.
        previewing = true;
    }

    public void stopPreview() {
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void release() {
        // The preview is stopped first so the flag is cleared. After release, the wrapped Camera
        // can no longer be used.
        stopPreview();
        camera.release();
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void enableShutterSound(boolean enabled) {
        try {
            camera.enableShutterSound(enabled);
        } catch (RuntimeException e) {
            Log.e(TAG, "enableShutterSound", e);
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
        // No raw callback is asked for, only the JPEG one.
        camera.takePicture(shutter, null, jpeg);
        // The preview stops after a still capture.
        previewing = false;
    }

    // sizes

    public static List<Size2> toSizes(List<Camera.Size> sizes) {
        // A null list from the driver gives an empty list.
        List<Size2> list = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                list.add(new Size2(size.width, size.height));
            }
        }
        // After sorting, the first element is the largest size.
        Collections.sort(list, new SizeInfoComparator());
        return list;
    }

    public List<Size2> getSupportedPictureSizes() {
        return toSizes(params.getSupportedPictureSizes());
    }

    public List<Size2> getSupportedPreviewSizes() {
        return toSizes(params.getSupportedPreviewSizes());
    }

    /**
     * Devices without separate video sizes record at preview sizes.
     */
    public List<Size2> getSupportedVideoSizes() {
        List<Camera.Size> sizes = params.getSupportedVideoSizes();
        return toSizes(sizes != null ? sizes : params.getSupportedPreviewSizes());
    }

    public Size2 getPreviewSize() {
        Camera.Size size = params.getPreviewSize();
        // A missing size is reported as 0x0 instead of null.
        return size == null ? new Size2(0, 0) : new Size2(size.width, size.height);
    }

    public Size2 getPictureSize() {
        Camera.Size size = params.getPictureSize();
        return size == null ? new Size2(0, 0) : new Size2(size.width, size.height);
    }

    public void setPreviewSize(int width, int height) {
        params.setPreviewSize(width, height);
        applyParameters();
    }

    public void setPictureSize(int width, int height) {
        params.setPictureSize(width, height);
        applyParameters();
    }

    public void setJpeg(int rotation, int quality) {
        params.setRotation(rotation);
        // Example: a quality of 0 becomes 1, 120 becomes 100, and 95 stays 95.
        params.setJpegQuality(Math.max(1, Math.min(100, quality)));
        applyParameters();
    }

    public void setRecordingHint(boolean recording) {
        params.setRecordingHint(recording);
        applyParameters();
    }

    // flash

    public static String toFlashName(String value) {
        // Example: the driver value "on" becomes "flash_on".
        return "flash_" + value;
    }

    public List<String> getSupportedFlashModes() {
        List<String> list = new ArrayList<>();
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null) {
            for (String mode : modes) {
                list.add(toFlashName(mode));
            }
        }
        return list;
    }

    /**
     * Takes a name as CameraSettings.getFlashName gives ("flash_off", "flash_on", ...).
     */
    public void setFlashMode(String name) {
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || name == null || !name.startsWith("flash_")) {
            return;
        }
        // Example: "flash_torch" gives "torch". It is applied only if the driver lists it and it
        // is not already set, which avoids a needless push.
        String value = name.substring("flash_".length());
        if (modes.contains(value) && !value.equals(params.getFlashMode())) {
            params.setFlashMode(value);
            applyParameters();
        }
    }

    // focus

    public static String toFocusName(String value) {
        // Maps a driver focus value to the app's name. Unknown values give null, and callers skip
        // or pass on that null. value must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (value) {
            case Camera.Parameters.FOCUS_MODE_AUTO:
                return "focus_mode_auto";
            case Camera.Parameters.FOCUS_MODE_INFINITY:
                return "focus_mode_infinity";
            case Camera.Parameters.FOCUS_MODE_MACRO:
                return "focus_mode_macro";
            case Camera.Parameters.FOCUS_MODE_FIXED:
                return "focus_mode_fixed";
            case Camera.Parameters.FOCUS_MODE_EDOF:
                return "focus_mode_edof";
            case Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE:
                return "focus_mode_continuous_picture";
            case Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO:
                return "focus_mode_continuous_video";
            case "manual":
                return FOCUS_MANUAL;
            default:
                return null;
        }
    }

    public static String toFocusValue(String name) {
        // Both auto and locked map to the driver's auto mode, so the two names differ only inside
        // the app. A null name would throw, and setFocusMode checks for null before calling.
        switch (name) {
            case "focus_mode_auto":
            case "focus_mode_locked":
                return Camera.Parameters.FOCUS_MODE_AUTO;
            case "focus_mode_infinity":
                return Camera.Parameters.FOCUS_MODE_INFINITY;
            case "focus_mode_macro":
                return Camera.Parameters.FOCUS_MODE_MACRO;
            case "focus_mode_fixed":
                return Camera.Parameters.FOCUS_MODE_FIXED;
            case "focus_mode_edof":
                return Camera.Parameters.FOCUS_MODE_EDOF;
            case "focus_mode_continuous_picture":
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            case "focus_mode_continuous_video":
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            case FOCUS_MANUAL:
                return "manual";
            default:
                return null;
        }
    }

    /**
     * App names of the focus modes; "focus_mode_locked" comes with auto focus.
     */
    public List<String> getSupportedFocusModes() {
        List<String> list = new ArrayList<>();
        List<String> modes = params.getSupportedFocusModes();
        if (modes != null) {
            for (String mode : modes) {
                String name = toFocusName(mode);
                if (name != null) {
                    list.add(name);
                    // Example: the driver modes [auto, continuous-picture] give [focus_mode_auto,
                    // focus_mode_locked, focus_mode_continuous_picture].
                    if (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        list.add("focus_mode_locked");
                    }
                }
            }
        }
        return list;
    }

    public String getFocusMode() {
        String mode = params.getFocusMode();
        return mode == null ? null : toFocusName(mode);
    }

    public boolean setFocusMode(String name) {
        String value = name == null ? null : toFocusValue(name);
        List<String> modes = params.getSupportedFocusModes();
        // Returns false for a null or unknown name and for a mode the driver does not list. It
        // returns true without a push when the mode is already set.
        if (value == null || modes == null || !modes.contains(value)) {
            return false;
        }
        if (!value.equals(params.getFocusMode())) {
            params.setFocusMode(value);
            applyParameters();
        }
        return true;
    }

    public boolean supportsFocusDistance() {
        return getMaxFocusDistance() > 0f;
    }

    /**
     * Largest focus distance in diopters (nearest focus), 0 when manual focus is unsupported.
     */
    public float getMaxFocusDistance() {
        // An absent or unparsable key gives 0, which supportsFocusDistance reads as no manual
        // focus.
        return parseFloat(params.get("max-focus-pos-diopter"), 0f);
    }

    public void setFocusDistance(float diopters) {
        // The manual focus mode must be accepted first. If the driver does not list it, nothing is
        // changed.
        if (!supportsFocusDistance() || !setFocusMode(FOCUS_MANUAL)) {
            return;
        }
        // Example: with a maximum of 10, a request of 12 becomes 10 and -1 becomes 0.
        float distance = Math.max(0f, Math.min(getMaxFocusDistance(), diopters));
        params.set("manual-focus-pos-type", 3);
        params.set("manual-focus-position", Float.toString(distance));
        applyParameters();
    }

    public boolean isAutoFocusMode() {
        String mode = params.getFocusMode();
        // Continuous, fixed, infinity and manual modes return false.
        return Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        // A driver error is logged and returned as false, so callers need not catch it.
        try {
            camera.autoFocus(callback);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "autoFocus", e);
            return false;
        }
    }

    public void cancelAutoFocus() {
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            Log.e(TAG, "cancelAutoFocus", e);
        }
    }

    /**
     * area is in the driver's -1000..1000 space.
     */
    public void setFocusArea(Rect area) {
        List<Camera.Area> areas = new ArrayList<>();
        // The same rectangle serves as the focus area and the metering area, with weight 1000, the
        // top of Camera.Area's 1..1000 range. Each is set only when the driver takes at least one
        // area, and there is a single push for both.
        areas.add(new Camera.Area(area, 1000));
        boolean changed = false;
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(areas);
            changed = true;
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(areas);
            changed = true;
        }
        if (changed) {
            applyParameters();
        }
    }

    // scene and white balance

    public List<String> getSupportedSceneModes() {
        List<String> modes = params.getSupportedSceneModes();
        // Unlike the other lists here, this returns null rather than an empty list when the driver
        // reports none.
        return modes == null ? null : new ArrayList<>(modes);
    }

    /**
     * Scene modes are applied in place; the parameters are read back afterwards.
     */
    public boolean isRestartRequired() {
        return false;
    }

    public void setSceneMode(String mode) {
        List<String> modes = params.getSupportedSceneModes();
        // A null, unlisted or already current scene is ignored, so no push happens.
        if (mode == null || modes == null || !modes.contains(mode) || mode.equals(params.getSceneMode())) {
            return;
        }
        params.setSceneMode(mode);
        applyParameters();
    }

    public List<String> getSupportedWhiteBalances() {
        List<String> modes = params.getSupportedWhiteBalance();
        // "manual" is appended only when colour temperature control is present, so it shows up as
        // one more choice.
        List<String> list = modes == null ? new ArrayList<>() : new ArrayList<>(modes);
        if (supportsWbTemperature()) {
            list.add("manual");
        }
        return list;
    }

    /**
     * "manual" selects the colour temperature set by setWbTemperature.
     */
    public void setWhiteBalance(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        if ("manual".equals(mode)) {
            if (!supportsWbTemperature()) {
                return;
            }
            // Only selects the driver's temperature mode. The temperature value itself comes from
            // setWbTemperature.
            params.setWhiteBalance("manual-cct");
        } else {
            List<String> modes = params.getSupportedWhiteBalance();
            if (modes == null || !modes.contains(mode)) {
                return;
            }
            params.setWhiteBalance(mode);
        }
        applyParameters();
    }

    public boolean supportsWbTemperature() {
        List<String> modes = params.getSupportedWhiteBalance();
        // Needs both the manual-cct mode in the driver list and a positive maximum temperature.
        return modes != null && modes.contains("manual-cct") && getMaxWbTemperature() > 0;
    }

    public int getMinWbTemperature() {
        return intParam("min-wb-cct");
    }

    public int getMaxWbTemperature() {
        return intParam("max-wb-cct");
    }

    public void setWbTemperature(int kelvin) {
        if (!supportsWbTemperature()) {
            return;
        }
        // Example: with limits 2000 and 8000, a request of 10000 becomes 8000. The mode is set
        // here too, so the value takes effect at once.
        int value = Math.max(getMinWbTemperature(), Math.min(getMaxWbTemperature(), kelvin));
        params.setWhiteBalance("manual-cct");
        params.set("wb-manual-cct", value);
        applyParameters();
    }

    // exposure

    public int getMinExposureCompensation() {
        return params.getMinExposureCompensation();
    }

    public int getMaxExposureCompensation() {
        return params.getMaxExposureCompensation();
    }

    public float getExposureCompensationStep() {
        return params.getExposureCompensationStep();
    }

    public void setExposureCompensation(int value) {
        // Clamped to the driver's index range and pushed only when it changes. Example: with
        // limits -12..12 and step 1/6, a request of 20 becomes 12, which is 2 EV.
        int ev = Math.max(getMinExposureCompensation(), Math.min(getMaxExposureCompensation(), value));
        if (ev != params.getExposureCompensation()) {
            params.setExposureCompensation(ev);
            applyParameters();
        }
    }

    public boolean supportsIso() {
        return getMaxIso() > 0;
    }

    public int getMinIso() {
        return intParam("min-iso");
    }

    public int getMaxIso() {
        // A negative value is clamped to 0 so it counts as unsupported.
        return Math.max(intParam("max-iso"), 0);
    }

    public boolean isManualExposure() {
        return manualIso > 0;
    }

    public boolean hasIso() {
        return manualIso > 0;
    }

    public int getIso() {
        return manualIso;
    }

    /**
     * manual false returns ISO and exposure time to automatic.
     */
    public void setManualExposure(boolean manual, int iso) {
        if (!supportsIso()) {
            return;
        }
        if (manual) {
            setIso(iso);
        } else {
            // Clearing both fields and removing the vendor keys hands ISO and exposure time back
            // to the driver's automatic control.
            manualIso = -1;
            manualExposureTime = 0;
            params.set("iso", "auto");
            params.remove("continuous-iso");
            params.remove("exposure-time");
            applyParameters();
        }
    }

    public void setIso(int iso) {
        if (!supportsIso()) {
            return;
        }
        // Example: with limits 100..3200, a request of 6400 is stored as 3200, so getIso reports
        // the value actually sent.
        manualIso = Math.max(getMinIso(), Math.min(getMaxIso(), iso));
        params.set("iso", "manual");
        params.set("continuous-iso", manualIso);
        applyParameters();
    }

    public boolean supportsExposureTime() {
        return getMaxExposureTime() > 0;
    }

    /**
     * In ns; the driver reports milliseconds.
     */
    public long getMinExposureTime() {
        // Example: a driver value of "0.1" ms gives 100,000 ns.
        return (long) (parseFloat(params.get("min-exposure-time"), 0f) * 1000000L);
    }

    public long getMaxExposureTime() {
        return (long) (parseFloat(params.get("max-exposure-time"), 0f) * 1000000L);
    }

    public boolean hasExposureTime() {
        return manualExposureTime > 0;
    }

    public long getExposureTime() {
        return manualExposureTime;
    }

    public void setExposureTime(long ns) {
        if (!supportsExposureTime()) {
            return;
        }
        // The value is clamped in ns, then sent back in milliseconds. Example: 33,333,333 ns is
        // sent as about 33.33 ms.
        manualExposureTime = Math.max(getMinExposureTime(), Math.min(getMaxExposureTime(), ns));
        params.set("exposure-time", Float.toString(manualExposureTime / 1000000f));
        applyParameters();
    }

    // zoom

    public boolean isZoomSupported() {
        return params.isZoomSupported();
    }

    public List<Integer> getZoomRatios() {
        // Zoom ratios are in hundredths, so 100 means 1x. Returns null when zoom is unsupported.
        return params.isZoomSupported() ? params.getZoomRatios() : null;
    }

    public int getMaxZoom() {
        return params.isZoomSupported() ? params.getMaxZoom() : 0;
    }

    public int getZoom() {
        return params.isZoomSupported() ? params.getZoom() : 0;
    }

    public void setZoom(int index) {
        if (!params.isZoomSupported()) {
            return;
        }
        // The index is clamped to 0..getMaxZoom, so out-of-range requests land on an end.
        params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), index)));
        applyParameters();
    }

    // recording

    public void unlock() {
        // unlock lets another user of the device such as MediaRecorder take it. lock takes it back
        // through reconnect and logs a failure instead of throwing.
        camera.unlock();
    }

    public void lock() {
        try {
            camera.reconnect();
        } catch (IOException e) {
            Log.e(TAG, "reconnect", e);
        }
    }

    public int intParam(String key) {
        // Truncates toward zero. Example: "2.5" gives 2, and a missing key gives 0.
        return (int) parseFloat(params.get(key), 0f);
    }

    public static float parseFloat(String value, float def) {
        // Null or empty text gives def, and so does text that does not parse as a float.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
