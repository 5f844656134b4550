/*
 * Builds lists of recordable video sizes for the back and front cameras from Camera2
 * characteristics, and answers white-balance and focus capability questions from a
 * CameraController's reported lists. Each loadCameraSizes call reads one camera, picked by its
 * index in the camera id list, and appends to the lists for the side given by isBack without
 * clearing them first. Every is/supports check returns false while supportedParams is null, so
 * that field must be assigned before any check can report support. The single instance is created
 * by InstanceHolder's class initialization.
 */
package app.billing;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;

import com.prilaren.procamera.App;

import app.camera.CameraUtils;
import app.camera2.CameraController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraCapabilities {
    /**
     * Source of the mode lists and the white-balance range read by the checks below; null makes
     * every check report false.
     */
    public CameraController supportedParams;
    public static int backCameraId;
    public static int frontCameraId;

    /**
     * Normal recording sizes, sorted by SizeInfoComparator after each load; each entry carries one
     * fps range, from the camera's lowest AE fps up to that size's maximum rate.
     */
    public List<CameraUtils.Size2> backSizes;
    /**
     * Filled only when the camera reports constrained high-speed video and the device runs API 23
     * or later.
     */
    public List<CameraUtils.Size2> backHighSpeedSizes;

    public List<CameraUtils.Size2> frontSizes;
    public List<CameraUtils.Size2> frontHighSpeedSizes;

    /**
     * The JVM creates INSTANCE the first time InstanceHolder is used, so construction is lazy and
     * runs once without explicit locking.
     */
    public static class InstanceHolder {
        public static final CameraCapabilities INSTANCE = new CameraCapabilities();
    }

    public static float zoomRatio = 1;

    /**
     * Private, so instances come only from InstanceHolder; the lists start empty so
     * loadCameraSizes can append to them directly.
     */
    private CameraCapabilities() {
        backSizes = new ArrayList<>();
        backHighSpeedSizes = new ArrayList<>();
        frontSizes = new ArrayList<>();
        frontHighSpeedSizes = new ArrayList<>();
    }

    public final void loadCameraSizes(int cameraId, boolean isBack) {
        List<CameraUtils.Size2> sizes;
        List<CameraUtils.Size2> highSpeedSizes;
        int displayWidth = 0;
        int displayHeight = 0;
        // Sentinel above any real rate, so the first range's lower bound replaces it; if the
        // camera lists no ranges, 9999 becomes the lower bound of every stored range.
        int minFps = 9999;
        ArrayList<int[]> fpsRanges;
        sizes = isBack ? this.backSizes : this.frontSizes;

        CameraManager manager = (CameraManager) App.appContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            // cameraId is an index into getCameraIdList, not an id string; an out-of-range index
            // leaves every list untouched.
            if (cameraId >= 0 && cameraId < manager.getCameraIdList().length) {
                String cameraIdS = manager.getCameraIdList()[cameraId];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraIdS);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] mPictureSizesMax = map.getOutputSizes(MediaRecorder.class);

                // get min fps
                fpsRanges = new ArrayList<>();
                Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                for (Range<Integer> range : ranges) {
                    int minFpsTemp = range.getLower();
                    int maxFpsTemp = range.getUpper();
                    fpsRanges.add(new int[]{minFpsTemp, maxFpsTemp});
                }
                Collections.sort(fpsRanges, new CameraUtils.FpsRangeComparator());
                for (int[] r : fpsRanges) {
                    int min = r[0];
                    // Takes the smallest lower bound over all ranges, e.g. [15,30] and [30,30]
                    // give 15.
                    minFps = Math.min(minFps, min);
                }

                if (mPictureSizesMax != null) {
                    for (Size size : mPictureSizesMax) {
                        // Sizes above 4096x2160 in either dimension are skipped.
                        if (size.getWidth() <= 4096 && size.getHeight() <= 2160) {
                            // Converts the minimum frame duration in nanoseconds to a maximum
                            // rate: 33,333,333 ns gives 1e9 / 33333333 = 30.000..., truncated to
                            // 30.
                            int fps = (int) (1000000000d * (1.0 / map.getOutputMinFrameDuration(MediaRecorder.class, size)));
                            displayWidth = size.getWidth();
                            displayHeight = size.getHeight();
                            // A new list for each size, so no two entries share one list object.
                            fpsRanges = new ArrayList<int[]>();
                            fpsRanges.add(new int[]{minFps, fps});
                            sizes.add(new CameraUtils.Size2(displayWidth, displayHeight, fpsRanges, false));
                        }
                    }
                }
                Collections.sort(sizes, new CameraUtils.SizeInfoComparator());
                boolean supportsHighSpeed = false;
                // The SDK check keeps getHighSpeedVideoSizes from being reached below API 23.
                int[] capbilities =  characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                for (int c : capbilities) {
                    if (c == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        supportsHighSpeed = true;
                        break;
                    }
                }
                if (supportsHighSpeed) {
                    highSpeedSizes = isBack ? this.backHighSpeedSizes : this.frontHighSpeedSizes;
                    Size[] highSpeedSizeArray = map.getHighSpeedVideoSizes();
                    // Unlike the normal sizes, each high-speed size keeps every fps range the map
                    // reports for it.
                    for (Size size : highSpeedSizeArray) {
                        fpsRanges = new ArrayList<int[]>();
                        Range<Integer>[] ranges1 = map.getHighSpeedVideoFpsRangesFor(size);
                        for (Range<Integer> range : ranges1) {
                            int min = range.getLower();
                            int max = range.getUpper();
                            fpsRanges.add(new int[]{min, max});
                        }
                        displayWidth = size.getWidth();
                        displayHeight = size.getHeight();
                        if (size.getWidth() <= 4096 && size.getHeight() <= 2160) {
                            highSpeedSizes.add(new CameraUtils.Size2(displayWidth, displayHeight, fpsRanges, true));
                        }
                    }
                    Collections.sort(highSpeedSizes, new CameraUtils.SizeInfoComparator());
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return;
        }
    }

    public boolean isWbModeSupported(String wbMode) {
        if (supportedParams == null || TextUtils.isEmpty(wbMode)) {
            return false;
        }
        // Exact string match; a null or empty mode, or a missing list, counts as unsupported.
        List<String> wbModes = supportedParams.supportedWhiteBalances;
        return wbModes != null && wbModes.contains(wbMode);
    }

    /**
     * True when the open camera reports a white-balance temperature range to set by hand.
     */
    public boolean isManualWbSupported() {
        return supportedParams != null && supportedParams.maxWbTemperature > supportedParams.minWbTemperature;
    }

    /**
     * Manual mode means the focus list contains an entry named exactly "manual".
     */
    public boolean isManualMode() {
        return isFocusModeSupported("manual");
    }

    public boolean isFocusModeSupported(String focusType) {
        if (supportedParams == null) {
            return false;
        }
        if (TextUtils.isEmpty(focusType)) {
            return false;
        }
        List<String> focusModes = supportedParams.focusModes;
        if (focusModes == null) {
            return false;
        }
        return focusModes.contains(focusType);
    }

    /**
     * Checks the separate manualFocusModes list, not focusModes.
     */
    public boolean supportsManualFocus2() {
        if (supportedParams == null) {
            return false;
        }
        List<String> manualFocusModes = supportedParams.manualFocusModes;
        if (manualFocusModes == null) {
            return false;
        }
        return manualFocusModes.contains("focus_mode_manual2");
    }
}
