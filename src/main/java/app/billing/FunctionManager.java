/*
 * Tracks the current capture function as an integer code, held in a static field and saved in its
 * own key-value store, along with a photo-or-video flag for each function. The predicate methods
 * answer every mode question from that code plus isPhotoMode, whose key depends on the current
 * function. getEnabledFunctions builds the offered list on a call that finds it empty. It runs
 * addIfEnabled for each code, then moves a saved Photo or Video code to Standard with the matching
 * photo flag. functionNames maps each code to its string resource in declaration order.
 */
package app.billing;

import android.content.Context;

import com.risingcabbage.hd.camera.cn.R;

import app.misc.analytics.AnalyticsLogger;
import app.device.DeviceUtils;
import app.mode.effect.EffectSupport;
import app.mode.panorama.PanoramaState;
import app.util.AppUtil;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FunctionManager {
    /**
     * Codes are saved under KEY_FUNCTION_INDEX, so their numbers must stay stable across releases.
     */
    private static final int FUNCTION_SQUARE = 0;
    private static final int FUNCTION_PHOTO = 1;
    private static final int FUNCTION_VIDEO = 2;
    private static final int FUNCTION_PRO = 3;
    private static final int FUNCTION_PANORAMA = 4;
    private static final int FUNCTION_BURST = 5;
    private static final int FUNCTION_SHORT_VIDEO = 6;
    private static final int FUNCTION_TIMELAPSE = 7;
    private static final int FUNCTION_SLOW_SHUTTER = 8;
    private static final int FUNCTION_HDR = 9;
    private static final int FUNCTION_CCD = 10;
    private static final int FUNCTION_IPHONE = 11;
    private static final int FUNCTION_FUJI = 12;
    private static final int FUNCTION_STANDARD = 13;

    private FunctionManager() {

    }

    public static FunctionManager getInstance() {
        return FunctionManagerHolder.INSTANCE;
    }

    public boolean isSquare() {
        return currentFunction == FUNCTION_SQUARE;
    }

    public boolean isPhotoLike() {
        // && binds tighter than ||. This is true for FUNCTION_PHOTO, or for FUNCTION_STANDARD
        // while its photo flag is set.
        return currentFunction == FUNCTION_PHOTO || isStandard() && isPhotoMode();
    }

    public boolean isVideoLike() {
        // Covers FUNCTION_SHORT_VIDEO, isVideo (which includes Standard in video mode), and the
        // video side of the Pro, CCD, IPHONE and FUJI codes.
        return isShortVideo() || isVideo() || isProVideo() || isCcdVideo() || isIphoneVideo() || isFujiVideo();
    }

    public boolean isShortVideo() {
        return currentFunction == FUNCTION_SHORT_VIDEO;
    }

    public boolean isPro() {
        return currentFunction == FUNCTION_PRO;
    }

    public boolean isProPhoto() {
        return isPro() && isPhotoMode();
    }

    public boolean isProVideo() {
        return isPro() && !isPhotoMode();
    }

    public boolean isVideo() {
        // True for Video and for Standard in video mode.
        return currentFunction == FUNCTION_VIDEO || isStandard() && !isPhotoMode();
    }

    public boolean isPanorama() {
        return currentFunction == FUNCTION_PANORAMA;
    }

    public boolean isBurst() {
        return currentFunction == FUNCTION_BURST;
    }

    public boolean isTimelapse() {
        return currentFunction == FUNCTION_TIMELAPSE;
    }

    public boolean isSlowShutter() {
        return currentFunction == FUNCTION_SLOW_SHUTTER;
    }

    public boolean isHdr() {
        return currentFunction == FUNCTION_HDR;
    }

    public boolean isCcd() {
        return currentFunction == FUNCTION_CCD;
    }

    public boolean isCcdPhoto() {
        return isCcd() && isPhotoMode();
    }

    public boolean isCcdVideo() {
        return isCcd() && !isPhotoMode();
    }

    public boolean isIphone() {
        return currentFunction == FUNCTION_IPHONE;
    }

    public boolean isIphonePhoto() {
        return isIphone() && isPhotoMode();
    }

    public boolean isIphoneVideo() {
        return isIphone() && !isPhotoMode();
    }

    public boolean isFuji() {
        return currentFunction == FUNCTION_FUJI;
    }

    public boolean isFujiPhoto() {
        return isFuji() && isPhotoMode();
    }

    public boolean isFujiVideo() {
        return isFuji() && !isPhotoMode();
    }

    public boolean isStandard() {
        return currentFunction == FUNCTION_STANDARD;
    }

    /**
     * Requires effect support. After that, any photo-side function qualifies, but Pro photo only
     * when the CameraSettings photo mode is neither 4 nor 5. HDR and burst are not included.
     */
    public boolean isCameraModeActive() {
        if (!EffectSupport.isSupported()) {
            return false;
        }

        CameraSettings cameraSettings = CameraSettings.getInstance();
        int photoMode = cameraSettings.getPhotoMode();

        return FunctionManager.getInstance().isPhotoLike()
                || FunctionManager.getInstance().isSquare()
                || FunctionManager.getInstance().isFujiPhoto()
                || FunctionManager.getInstance().isCcdPhoto()
                || FunctionManager.getInstance().isIphonePhoto()
                || (FunctionManager.getInstance().isProPhoto() && photoMode != 4 && photoMode != 5);
    }

    /**
     * Low light works wherever the camera photo modes do (see CameraSettings.isLowLightEnabled).
     */
    public boolean isLowLightSupported() {
        return isCameraModeActive();
    }

    /**
     * Focus bracketing is a pro photo capture.
     */
    public boolean isAfbEnabled() {
        return isProPhoto();
    }

    /**
     * Unlike isCameraModeActive, this includes HDR and burst and does not check effect support or
     * the Pro photo mode.
     */
    public boolean isAnyPhoto() {
        return isSquare()
                || isProPhoto()
                || isHdr()
                || isPhotoLike()
                || isBurst()
                || isIphonePhoto()
                || isCcdPhoto()
                || isFujiPhoto();
    }

    /**
     * Both build types return true, so the IPHONE, CCD and FUJI codes always pass addIfEnabled.
     */
    public static boolean isAvailable() {
        if (AppUtil.isReleaseBuild()) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Holder idiom: INSTANCE is created the first time this class is touched, which the static
     * block below does while FunctionManager itself initialises.
     */
    public static class FunctionManagerHolder {
        public static final FunctionManager INSTANCE = new FunctionManager();
    }

    // 判断功能是否可用，可用则加入列表
    public static void addIfEnabled(int index, List<Integer> enabledFunctions, Context context) {
        // Codes with no rule stay enabled, including any code not listed in the switch.
        boolean enabled = true;
        switch (index) {
            case FUNCTION_IPHONE:
            case FUNCTION_CCD:
            case FUNCTION_FUJI:
                enabled = isAvailable();
                break;
            case FUNCTION_PANORAMA:
                enabled = PanoramaState.enabled;
                break;
            case FUNCTION_TIMELAPSE:
                break;
            case FUNCTION_SLOW_SHUTTER:
                enabled = DeviceUtils.isSupported(context);
                break;
            case FUNCTION_HDR:
                // HDR needs DeviceTier to place overrideLevel in 1..3 or in 1..minRank.
                // consumeFlag runs before the enabled check, so the flag is cleared on the first
                // evaluation even where HDR is off. The event is sent only if that first
                // evaluation was enabled.
                enabled = DeviceTier.getInstance().isMidTier() || DeviceTier.getInstance().isWithinMinRank();
                if (SettingsPrefs.getInstance().consumeFlag("isFirstSendSupportHDRGA_1.4.1") && enabled) {
                    AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                            "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                            "\u652f\u6301hdr_\u7528\u6237\u7edf\u8ba1_1.4.1", "1.4.1");
                }
                break;
            case FUNCTION_SHORT_VIDEO:
                break;
            case FUNCTION_SQUARE:
                AppUtil.isTestBuild();
                // Square is offered only when UserData's recorded first version code is below 13.
                enabled = UserData.Holder.instance.getFirstVersionCode() < 13;
                break;
            case FUNCTION_STANDARD:
                break;
            case FUNCTION_PRO:
                break;
            case FUNCTION_PHOTO:
                break;
            case FUNCTION_VIDEO:
                break;
            case FUNCTION_BURST:
                break;
        }

        // A disabled code that is currently selected switches to FUNCTION_PHOTO.
        // getEnabledFunctions then turns that into Standard with photo mode on, because its
        // collapse check runs after every addIfEnabled call.
        if (enabled) {
            enabledFunctions.add(index);
        } else if (currentFunction == index) {
            // 切换到默认模式
            FunctionManager.getInstance().setFunction(FUNCTION_PHOTO);
        }
    }

    public static int currentFunction;
    /**
     * LinkedHashMap keeps the insertion order below, from Square to Standard.
     */
    public static final Map<Integer, Integer> functionNames = new LinkedHashMap<>();

    static {
        functionNames.put(FUNCTION_SQUARE, R.string.func_square);
        functionNames.put(FUNCTION_PHOTO, R.string.func_photo);
        functionNames.put(FUNCTION_VIDEO, R.string.func_video);
        functionNames.put(FUNCTION_PRO, R.string.func_pro_mode);
        functionNames.put(FUNCTION_PANORAMA, R.string.func_panorama);
        functionNames.put(FUNCTION_BURST, R.string.func_burst);
        functionNames.put(FUNCTION_SHORT_VIDEO, R.string.func_short_video);
        functionNames.put(FUNCTION_TIMELAPSE, R.string.func_timelapse);
        functionNames.put(FUNCTION_SLOW_SHUTTER, R.string.func_slow_shutter);
        functionNames.put(FUNCTION_HDR, R.string.func_hdr);
        functionNames.put(FUNCTION_CCD, R.string.func_ccd);
        functionNames.put(FUNCTION_IPHONE, R.string.func_iphone);
        functionNames.put(FUNCTION_FUJI, R.string.func_fuji);
        functionNames.put(FUNCTION_STANDARD, R.string.func_standard);
        // Touching the holder here creates the singleton, whose prefs field is set before
        // getFunctionIndex reads the stored code. The stored index wins, then the saved first
        // function, then Standard (13).
        currentFunction = FunctionManagerHolder.INSTANCE.getFunctionIndex();
    }

    public final MmkvStore prefs = CacheRegistry.getInstance().getStore("function_sp");
    /**
     * -1 means the first-function setting has not been read yet.
     */
    public int cachedFirstFunction = -1;

    /**
     * Only the Pro, CCD, IPHONE, FUJI and Standard codes get their own key. Every other code
     * shares one empty key, so their photo flags read and write the same entry.
     */
    public final String getModeKey() {
        if (isPro()) {
            return "KEY_PRO_MODE_IS_PHOTO";
        }

        if (isCcd()) {
            return "KEY_CCD_MODE_IS_PHOTO";
        }

        if (isIphone()) {
            return "KEY_IPHONE_MODE_IS_PHOTO";
        }

        if (isFuji()) {
            return "KEY_FUJI_MODE_IS_PHOTO";
        }

        if (isStandard()) {
            return "KEY_STANDARD_MODE_IS_PHOTO";
        }

        return "";
    }

    public boolean isPhotoMode() {
        // Defaults to true, so a function whose flag was never set reads as photo mode.
        return (prefs.mmkv.getBoolean(getModeKey(), true));
    }

    public void setPhotoMode(boolean photoMode) {
        prefs.mmkv.putBoolean(getModeKey(), photoMode);
    }

    /**
     * Changes the static code at once and saves it; enabledFunctions is left as it is.
     */
    public void setFunction(int function) {
        currentFunction = function;
        prefs.mmkv.putInt("KEY_FUNCTION_INDEX", currentFunction);
    }

    public int getFunctionIndex() {
        if (cachedFirstFunction == -1) {
            SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
            AppUtil.isReleaseBuild();
            // Read from the SettingsPrefs store, not this manager's store, and cached in the
            // instance. It only matters while KEY_FUNCTION_INDEX has never been written.
            cachedFirstFunction = settingsPrefs.prefs.mmkv.getInt("KEY_FIRST_FUNCTION", FUNCTION_STANDARD);
        }
        return prefs.mmkv.getInt("KEY_FUNCTION_INDEX", cachedFirstFunction);
    }


    /**
     * Filled by the first getEnabledFunctions call that finds it empty; later calls return the
     * same list object.
     */
    public static List<Integer> enabledFunctions = new ArrayList<>();
    //返回可用的功能
    public static List<Integer> getEnabledFunctions(Context context) {
        if (AppUtil.isReleaseBuild()) {
            // The addIfEnabled call order is the offered order. FUNCTION_PHOTO and FUNCTION_VIDEO
            // are never added.
            if (enabledFunctions.size() <= 0) {
                addIfEnabled(FUNCTION_SQUARE, enabledFunctions, context);
                addIfEnabled(FUNCTION_SHORT_VIDEO, enabledFunctions, context);

                addIfEnabled(FUNCTION_FUJI, enabledFunctions, context);
                addIfEnabled(FUNCTION_CCD, enabledFunctions, context);
                addIfEnabled(FUNCTION_IPHONE, enabledFunctions, context);
                addIfEnabled(FUNCTION_STANDARD, enabledFunctions, context);
                addIfEnabled(FUNCTION_PRO, enabledFunctions, context);
                addIfEnabled(FUNCTION_BURST, enabledFunctions, context);
                addIfEnabled(FUNCTION_HDR, enabledFunctions, context);
                addIfEnabled(FUNCTION_SLOW_SHUTTER, enabledFunctions, context);
                addIfEnabled(FUNCTION_TIMELAPSE, enabledFunctions, context);

                boolean collapse = false;
                boolean photo = false;
                if (currentFunction == FUNCTION_PHOTO) {
                    collapse = true;
                    photo = true;
                }
                if (currentFunction == FUNCTION_VIDEO) {
                    collapse = true;
                }
                if (collapse) {
                    // setFunction must come before setPhotoMode so getModeKey already returns the
                    // Standard key. A saved Video code becomes Standard with photo off, and a
                    // saved Photo code becomes Standard with photo on.
                    FunctionManager.getInstance().setFunction(FUNCTION_STANDARD);
                    FunctionManager.getInstance().setPhotoMode(photo);
                }
            }
            return enabledFunctions;
        } else {
            // Same list order and collapse as the release branch.
            if (enabledFunctions.size() <= 0) {
                addIfEnabled(FUNCTION_SQUARE, enabledFunctions, context);
                addIfEnabled(FUNCTION_SHORT_VIDEO, enabledFunctions, context);
                addIfEnabled(FUNCTION_FUJI, enabledFunctions, context);
                addIfEnabled(FUNCTION_CCD, enabledFunctions, context);
                addIfEnabled(FUNCTION_IPHONE, enabledFunctions, context);
                addIfEnabled(FUNCTION_STANDARD, enabledFunctions, context);
                addIfEnabled(FUNCTION_PRO, enabledFunctions, context);
                addIfEnabled(FUNCTION_BURST, enabledFunctions, context);
                addIfEnabled(FUNCTION_HDR, enabledFunctions, context);
                addIfEnabled(FUNCTION_SLOW_SHUTTER, enabledFunctions, context);
                addIfEnabled(FUNCTION_TIMELAPSE, enabledFunctions, context);

                boolean collapse = false;
                boolean photo = false;
                if (currentFunction == FUNCTION_PHOTO) {
                    collapse = true;
                    photo = true;
                }
                if (currentFunction == FUNCTION_VIDEO) {
                    collapse = true;
                }
                if (collapse) {
                    FunctionManager.getInstance().setFunction(FUNCTION_STANDARD);
                    FunctionManager.getInstance().setPhotoMode(photo);
                }
            }
            return enabledFunctions;
        }
    }

}
