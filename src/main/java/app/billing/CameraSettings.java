/*
 * Reads and writes camera preferences in a named key-value store, mostly one key per setting, with
 * some keys built from the camera facing or from FunctionManager's current function. Many getters
 * ask FunctionManager first and return a fixed value in panorama, pro, square or video-like
 * functions instead of the stored one, so the stored value survives while a function overrides it.
 * Static tables turn small integer indices into labels, burst counts, aspect ratios and video
 * resolutions. getCamcorderProfile builds a recording profile from a quality string. Constructing
 * an instance writes sceneMode as auto.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.preference.PreferenceManager;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import app.edit.PhotoEditConfig;
import app.util2.AppUtils;
import app.util.ScreenUtils;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraSettings {
    /**
     * Shared by the singleton and the static helpers; getDefaultStringPref and supportVideoPrefs
     * are the only accesses shown that go elsewhere.
     */
    public static final MmkvStore store = CacheRegistry.getInstance().getStore("c_preference");

    public static CameraSettings instance;
    /**
     * Resets sceneMode to auto whenever an instance is built, so a scene mode stored in an earlier
     * run does not carry over once the singleton exists.
     */
    public CameraSettings() {
        super();
        store.mmkv.putString("sceneMode", "auto");
    }
    /**
     * The first check returns without locking; the synchronized block checks again, so two threads
     * racing on first use do not both construct an instance.
     */
    public static CameraSettings getInstance() {
        if (null != instance) {
            return instance;
        }
        synchronized (CameraSettings.class) {
            if (null == instance) {
                instance = new CameraSettings();
            }
        }
        return instance;
    }

    /**
     * Returns 0 while photo capture is unavailable, whatever is stored; 2 marks burst, as
     * isCaptureModeBurst tests.
     */
    public int getCaptureMode() {
        if (!isPhotoModeAvailable()) {
            return 0;
        }
        return store.mmkv.getInt("capture", 0);
    }

    public void setCapture(int mode) {
        store.mmkv.putInt("capture", mode);
    }

    public boolean isCaptureModeBurst() {
        return getCaptureMode() == 2;
    }

    public boolean isAebShown() {
        return store.mmkv.getBoolean("KEY_SHOW_AEB", true);
    }

    public void putAebShown(boolean shown) {
        store.mmkv.putBoolean("KEY_SHOW_AEB", shown);
    }

    public int getTimerMode() {
        return store.mmkv.getInt("timerMode", 0);
    }

    /**
     * Timer modes 0..3 are off, 3 s, 5 s and 15 s.
     */
    public static final int TIMER_MODE_COUNT = 4;

    /**
     * Looks up the stored index in the table, e.g. index 2 gives 5 seconds; an index outside 0..3
     * gives 0, the same as off.
     */
    public int getTimerDuration() {
        int[] seconds = {0, 3, 5, 15};
        int index = getTimerMode();
        return index >= 0 && index < seconds.length ? seconds[index] : 0;
    }

    /**
     * Index 0 is labelled with an infinity sign rather than a duration; an index outside 0..4
     * yields an empty string.
     */
    public static String getTimerLabel(int index) {
        if (index == 0) {
            return "∞";
        } else if (index == 1) {
            return "3s";
        } else if (index == 2) {
            return "5s";
        } else if (index == 3) {
            return "15s";
        } else if (index == 4) {
            return "30s";
        }

        return "";
    }

    /**
     * Turns the stored BurstNum index into a shot count, e.g. 3 gives 25; an index outside 0..4
     * returns -1, which callers must treat as no valid count.
     */
    public int getBurstCount() {
        int burstNum = getBurstNum();
        if (burstNum == 0) {
            return 3;
        } else if (burstNum == 1) {
            return 5;
        } else if (burstNum == 2) {
            return 10;
        } else if (burstNum == 3) {
            return 25;
        } else if (burstNum == 4) {
            return 50;
        }
        return -1;
    }

    public int getBurstNum() {
        return store.mmkv.getInt("BurstNum", 0);
    }

    public int getBurstTimerMode() {
        return store.mmkv.getInt("BurstTimerMode", 0);
    }

    public int getBurstSpeed() {
        return store.mmkv.getInt("BurstSpeed", 0);
    }

    /**
     * AEB defaults to 3 shots, and its step is stored as a string whose default is "1".
     */
    public int getAebCount() {
        return store.mmkv.getInt("KEY_AEB_COUNT", 3);
    }

    public String getAebStep() {
        return store.mmkv.getString("KEY_AEB_STEP", "1");
    }

    public int getAfbCount() {
        return store.mmkv.getInt("KEY_AFB_COUNT", 3);
    }

    public void putAebCount(int count) {
        store.mmkv.putInt("KEY_AEB_COUNT", count);
    }

    public void putAebStep(String step) {
        store.mmkv.putString("KEY_AEB_STEP", step);
    }

    public void setAfbCount(int count) {
        store.mmkv.putInt("KEY_AFB_COUNT", count);
    }

    public float getAfbSrcDistance() {
        return store.mmkv.getFloat("KEY_AFB_SRC_DISTANCE", 0f);
    }

    public float getAfbDesDistance() {
        return store.mmkv.getFloat("KEY_AFB_DES_DISTANCE", 0f);
    }

    public boolean isTimerBeepEnabled() {
        return store.mmkv.getBoolean("KEY_TIMER_BEEP", false);
    }

    /**
     * Photo capture is off in video-like, panorama and slow-shutter functions; getCaptureMode uses
     * this to force mode 0.
     */
    public static boolean isPhotoModeAvailable() {
        return !(FunctionManager.getInstance().isVideoLike() || FunctionManager.getInstance().isPanorama() || FunctionManager.getInstance().isSlowShutter());
    }

    /**
     * Panorama forces straighten off without touching the stored flag.
     */
    public boolean isStraighten() {
        if (FunctionManager.getInstance().isPanorama()) {
            return false;
        }
        return store.mmkv.getBoolean("straighten", false);
    }

    /**
     * Panorama forces grid mode 0 without touching the stored value.
     */
    public int getGridMode() {
        if (FunctionManager.getInstance().isPanorama()) {
            return 0;
        }
        return store.mmkv.getInt("gridMode", 0);
    }

    public String getSceneMode() {
        // pro模式和全景 强制auto
        if (FunctionManager.getInstance().isPro() || FunctionManager.getInstance().isPanorama()) {
            return "auto";
        }
        return store.mmkv.getString("sceneMode", "auto");
    }

    /**
     * An unknown index falls back to "default", the same name as index 0.
     */
    public static String getSceneModeName(int mode) {
        String sceneModeName;
        if (mode == 0) {
            sceneModeName = "default";
        } else if (mode == 1) {
            sceneModeName = "smooth"; //柔和
        } else if (mode == 2) {
            sceneModeName = "vivid"; //鲜艳
        } else if (mode == 3) {
            sceneModeName = "dynamic"; //鲜明
        } else {
            sceneModeName = "default";
        }
        return sceneModeName;
    }

    /**
     * The indices match the ones getAvailableVideoFormats offers; any other index gives an empty
     * name.
     */
    public static String getVideoFormatName(int format) {
        String name;
        if (format == 0) {
            name = "H.264";
        } else if (format == 1) {
            name = "HEVC";
        } else if (format == 2) {
            name = "3GPP";
        } else if (format == 3) {
            name = "WebM";
        } else {
            name = "";
        }
        return name;
    }

    public void setVideoFormat(int format) {
        store.mmkv.putInt("videoFormat", format);
    }

    public int getVideoFormat() {
        int format = store.mmkv.getInt("videoFormat", 0);
        return format;
    }

    public void setSceneMode(String value) {
        store.mmkv.putString("sceneMode", value);
    }

    /**
     * Front and back flash use separate keys; panorama forces 0, which getFlashName reports as
     * flash_off.
     */
    public int getFlashMode(boolean isFacingFront) {
        if (FunctionManager.getInstance().isPanorama()) {
            return 0;
        }
        String key = isFacingFront ? "flashModeFront" : "flashModeBack";
        return store.mmkv.getInt(key, 0);
    }

    /**
     * Any value outside 1..3, 0 included, maps to flash_off.
     */
    public static String getFlashName(int flashMode) {
        String flash;
        if (flashMode == 1) {
            flash = "flash_on";
        } else if (flashMode == 2) {
            flash = "flash_torch";
        } else if (flashMode == 3) {
            flash = "flash_auto";
        } else {
            flash = "flash_off";
        }
        return flash;
    }

    public boolean isFrontMirror() {
        return store.mmkv.getBoolean("KEY_MIRROR_FRONT", true);
    }

    public void setFlashMode(int value, boolean isFacingFront) {
        String key = isFacingFront ? "flashModeFront" : "flashModeBack";
        store.mmkv.putInt(key, value);
    }

    public boolean isLowLightEnabled() {
        // 仅拍照模式生效
        return FunctionManager.getInstance().isCameraModeActive() && store.mmkv.getBoolean("lowLight", false);
    }

    public void setLowLight(boolean value) {
        store.mmkv.putBoolean("lowLight", value);
    }

    public boolean isSoundEnabled() {
        // The key depends on the function current at call time, so photo and video keep separate
        // sound flags, and a write only affects reads made in the same kind of function.
        String key = FunctionManager.getInstance().isVideoLike() ? "videoSound" : "photoSound";
        return store.mmkv.getBoolean(key, false);
    }

    public void setSoundEnabled(boolean value) {
        String key = FunctionManager.getInstance().isVideoLike() ? "videoSound" : "photoSound";
        store.mmkv.putBoolean(key, value);
    }

    public int getSlowShutterLength() {
        return store.mmkv.getInt("slowShutterLength", 1);
    }

    public void setSlowShutterLength(int length) {
        store.mmkv.putInt("slowShutterLength", length);
    }

    public int getSlowShutterMode() {
        return store.mmkv.getInt("slowShutterMode", 0);
    }

    public void setSlowShutterMode(int mode) {
        store.mmkv.putInt("slowShutterMode", mode);
    }

    /**
     * Index 0 and anything above 4 return -1; getSlowShutterFrames passes the stored length
     * through here, so its default of 1 yields 3.
     */
    public static int indexToSeconds(int index) {
        if (index == 1) {
            return 3;
        } else if (index == 2) {
            return 5;
        } else if (index == 3) {
            return 15;
        } else if (index == 4) {
            return 30;
        }
        return -1;
    }

    /**
     * Labels come from string resources through App.appContext, which must be set before this is
     * called.
     */
    public static String getSlowShutterLabel(int index) {
        if (index == 0) {
            return App.appContext.getString(R.string.slow_shutter_tab_light_abbr);
        } else if (index == 1) {
            return App.appContext.getString(R.string.slow_shutter_tab_slow_abbr);
        }
        return "";
    }

    public int getSlowShutterFrames() {
        return indexToSeconds(getSlowShutterLength());
    }

    /**
     * The same keys that photoSizes uses, in the same order.
     */
    public static final int[]  ratioKeys = new int[]{
            0, 1, 2, 3
    };
    /**
     * Aspect ratios by index, as width over height; index 0 takes the screen's height and width
     * once, when the class loads, so it follows the device's own aspect.
     */
    public static final Map<Integer, PointF> photoSizes = new LinkedHashMap<>();
    static {
        photoSizes.put(0, new PointF(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()));
        photoSizes.put(1, new PointF(16, 9));
        photoSizes.put(2, new PointF(4, 3));
        photoSizes.put(3, new PointF(1, 1));
    }

    public static final MmkvStore supportVideoPrefs = CacheRegistry.getInstance().getStore("support_video_size");
    /**
     * Resolution indices for getVideoResolution, largest first: 4 (2560x1440) sits between 0
     * (3840x2160) and 1 (1920x1080).
     */
    public static final int[] videoSizeIndices = new int[]{0, 4, 1,
            2, 3, 5, 6};

    public static int defaultVideoSize = 4;
    /**
     * Holds only indices 0..3; getVideoSizePoint returns the 1080p entry for 4, 5, 6 or any other
     * index.
     */
    public static final Map<Integer, PointF> videoSizes = new LinkedHashMap<>();
    static {
        videoSizes.put(0, new PointF(3840, 2160));
        videoSizes.put(1, new PointF(1920, 1080));
        videoSizes.put(2, new PointF(1280, 720));
        videoSizes.put(3, new PointF(720, 480));
    }
    public static final int[] videoSizeKeys = new int[]{0, 1, 2, 3};

    /**
     * Width divided by height from the table, e.g. index 1 gives 16/9 ≈ 1.78 and index 3 gives
     * 1.0.
     */
    public static float getAspectRatio(int ratio) {
        PointF size = getPhotoSize(ratio);
        return size.x / size.y;
    }

    public static float getCameraAspectRatio(boolean isFront) {
        // Goes through getPhotoSizeIndex, so the square and panorama overrides also apply to the
        // ratio.
        int ratio = CameraSettings.getInstance().getPhotoSizeIndex(isFront);
        return CameraSettings.getAspectRatio(ratio);
    }

    /**
     * An unknown index gets a new point with the same screen-based ratio as index 0.
     */
    public static PointF getPhotoSize(int ratio) {
        PointF pointF = photoSizes.get(ratio);
        if (pointF != null) {
            return pointF;
        }
        return new PointF(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
    }

    public static PointF getVideoSizePoint(int index) {
        PointF pointF = videoSizes.get(index);
        if (pointF != null) {
            return pointF;
        }
        // unknown index falls back to 1080p
        return videoSizes.get(1);
    }

    public boolean isHdrPreviewBeforeSave() {
        return store.mmkv.getBoolean("hdrPreviewBeforeSave", true);
    }

    public boolean isLowLightPreviewBeforeSave() {
        return store.mmkv.getBoolean("lowLightPreviewBeforeSave", true);
    }

    public int getHdrEffect() {
        return store.mmkv.getInt("HDREffect", 0);
    }

    /**
     * Square is checked before panorama, so square wins if both hold; otherwise the stored index
     * for this facing is used, with 2 (4:3) as default.
     */
    public int getPhotoSizeIndex(boolean isFacingFront) {
        // square下 强制1:1
        if (FunctionManager.getInstance().isSquare()) {
            return 3;
        }
        if(FunctionManager.getInstance().isPanorama()){
            return 0;
        }
        String key = isFacingFront ? "photoSizeFront" : "photoSizeBack";
        return store.mmkv.getInt(key, 2);
    }

    public void setPhotoSize(int index, boolean isFacingFront) {
        String key = isFacingFront ? "photoSizeFront" : "photoSizeBack";
        store.mmkv.putInt(key, index);
    }

    /**
     * Width and height sit under two keys built from the facing, e.g. photoSizeWHBack_w; -1 in
     * either means no size was saved.
     */
    public Point getPhotoSizeWH(boolean isFront) {
        String key = isFront ? "photoSizeWHFront" : "photoSizeWHBack";
        String key_w = key + "_w";
        String key_h = key + "_h";
        int w = store.getInt(key_w, -1);
        int h = store.getInt(key_h, -1);
        return new Point(w, h);
    }

    public void setPhotoSizeWH(int w, int h, boolean isFront) {
        String key = isFront ? "photoSizeWHFront" : "photoSizeWHBack";
        String key_w = key + "_w";
        String key_h = key + "_h";
        store.putInt(key_w, w);
        store.putInt(key_h, h);
    }

    public int getTlSize(boolean isFront) {
        String key = isFront ? "TLSizeFront" : "TLSizeBack";
        return store.mmkv.getInt(key, 1);
    }

    public void setTlSize(int value, boolean isFront) {
        String key = isFront ? "TLSizeFront" : "TLSizeBack";
        store.mmkv.putInt(key, value);
    }

    /**
     * For example setPhotoMode(4) stores photoMode 0 and photoModePro 4; getPhotoMode chooses
     * between the two keys by isPro.
     */
    public void setPhotoMode(int modeIndex) {
        if (modeIndex != 4 && modeIndex != 5) {
            store.mmkv.putInt("photoMode", modeIndex);
        } else {
            // modes 4 and 5 are only kept under photoModePro
            store.mmkv.putInt("photoMode", 0);
        }
        store.mmkv.putInt("photoModePro", modeIndex);
    }

    /**
     * The key follows isPro, so a stored 3 is cleared only under the key being read, and the next
     * read of that key returns 0 straight away.
     */
    public int getPhotoMode() {
        String key = FunctionManager.getInstance().isPro() ? "photoModePro" : "photoMode";
        int mode = store.mmkv.getInt(key, 0);
        if (mode == 3) {
            // mode 3 is not restored: reset it to 0
            store.mmkv.putInt(key, 0);
            return 0;
        }
        return mode;
    }

    /**
     * Writes the plain facing key (isForPro false), which getVideoSizeValue reads and which the
     * pro getter reads only outside its per-function cases.
     */
    public void setVideoSize(int videoSize, boolean isFacingFront) {
        String key = getVideoSizeKey(isFacingFront, false);
        store.putInt(key, videoSize);
    }

    /**
     * The default 1 maps to 1920x1080 in getVideoResolution.
     */
    public int getVideoSizeValue(boolean isFacingFront) {
        String key = getVideoSizeKey(isFacingFront, false);
        return store.getInt(key, 1);
    }

    /**
     * In the three functions getVideoSizeKey checks, this reads a key prefixed with the current
     * function, so each of them keeps its own size.
     */
    public int getVideoSizeValueForPro(boolean isFacingFront) {
        String key = getVideoSizeKey(isFacingFront, true);
        return store.getInt(key, 1);
    }

    /**
     * For example, with currentFunction 7 and the front camera, a pro lookup in one of those
     * functions gives the key 7videoSizeFront; every other case gives the bare facing key.
     */
    public final String getVideoSizeKey(boolean isFacingFront, boolean isForPro) {
        String preKey = isFacingFront ? "videoSizeFront" : "videoSizeBack";
        String key = preKey;
        if (isForPro && (FunctionManager.getInstance().isCcd() || FunctionManager.getInstance().isIphone() || FunctionManager.getInstance().isFuji())) {
            // ccd增加在各个特效下记忆分辨率
            key = FunctionManager.currentFunction + preKey;
        }

        return key;
    }

    /**
     * Stores the pair as one space-separated string, e.g. "1920 1080", under a key derived by
     * PhotoEditConfig from the index; readers must split on the space.
     */
    public void putResolutionPair(int index, int width, int height) {
        String value = width + " " + height;
        String key = PhotoEditConfig.cameraResolutionKey(index);
        store.mmkv.putString(key, value);
    }

    /**
     * Dispatches on the runtime type; null and types other than String, Boolean and Integer (Long
     * or Float, say) are not stored.
     */
    public static <T> void putPreference(String key, T value) {
        if (value instanceof String) {
            store.mmkv.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            store.mmkv.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            store.mmkv.putInt(key, (Integer) value);
        }
    }

    public static int getIntPref(String key, int def) {
        return store.mmkv.getInt(key, def);
    }

    public static String getStringPref(String key, String def) {
        return store.mmkv.getString(key, def);
    }

    /**
     * Reads the platform default SharedPreferences, which is a separate store from the c_preference one.
     */
    public static String getDefaultStringPref(String key, String def) {
        Context context = App.appContext;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, def);
    }

    public int getTimeLapseFps() {
        return store.mmkv.getInt("KEY_TIME_LAPSE_FPS", 24);
    }

    public void setTimeLapseFps(int fps) {
        store.mmkv.putInt("KEY_TIME_LAPSE_FPS", fps);
    }

    public int getTimeLapseTotalTime() {
        return store.mmkv.getInt("KEY_TIME_LAPSE_TOTAL_TIME", 600);
    }

    public void setTimeLapseTotalTime(int seconds) {
        store.mmkv.putInt("KEY_TIME_LAPSE_TOTAL_TIME", seconds);
    }

    public int getShortVideoTime() {
        return store.mmkv.getInt("KEY_SHORT_VIDEO_TIME", 15);
    }

    public float getTimeLapseInterval() {
        return store.mmkv.getFloat("KEY_TIME_LAPSE_INTERVAL", 1.0f);
    }

    public void setTimeLapseInterval(float seconds) {
        store.mmkv.putFloat("KEY_TIME_LAPSE_INTERVAL", seconds);
    }

    /**
     * The pro-mode values from here on are keyed by prefixing FunctionManager.currentFunction,
     * e.g. 2KEY_PRO_MODE_ISO, so each function remembers its own white balance, ISO, EV and
     * exposure.
     */
    public String getPhotoWbType() {
        int currentMode = FunctionManager.currentFunction;
        String wbType = getWbType(currentMode);
        return wbType;
    }

    public String getWbType(int mode) {
        String key = mode + "KEY_PRO_MODE_WB_TYPE";
        return store.getString(key, "auto");
    }

    public void setWbType(String wbType) {
        String key = FunctionManager.currentFunction + "KEY_PRO_MODE_WB_TYPE";
        store.mmkv.putString(key, wbType);
    }

    /**
     * Defaults to 5000 when this function has stored no temperature.
     */
    public int getWbTemperature() {
        String key = FunctionManager.currentFunction + "KEY_PRO_MODE_WB_TEMPERATURE";
        return store.getInt(key, 5000);
    }

    public String getIsoValue() {
        String key = FunctionManager.currentFunction + "KEY_PRO_MODE_ISO";
        return store.getString(key, "auto");
    }

    public void setIsoValue(String iso) {
        String key = FunctionManager.currentFunction + "KEY_PRO_MODE_ISO";
        store.mmkv.putString(key, iso);
    }

    public int getEv() {
        String key = FunctionManager.currentFunction + "KEY_PRO_MODE_EV";
        return store.getInt(key, 0);
    }

    public long getExposureTime() {
        String key = FunctionManager.currentFunction + "KEY_PRO_MODE_EXPOSURE_TIME";
        return store.getLong(key, 33333333L);
    }

    /**
     * Unlike the pro values around it, the focus type uses one global key, not one per function.
     */
    public String getFocusType() {
        return store.mmkv.getString("KEY_PRO_MODE_FOCUS_TYPE", "focus_mode_auto");
    }

    public int getImageQuality() {
        return store.mmkv.getInt("KEY_IMAGE_QUALITY", 100);
    }

    public void setImageQuality(int value) {
        store.mmkv.putInt("KEY_IMAGE_QUALITY", value);
    }

    public int getPhotoFormat() {
        return store.mmkv.getInt("photoFormat", 0);
    }

    /**
     * The key ends with camera_mode, e.g. KEY_VIDEO_FPS1, so each mode stores its own fps string.
     */
    public String getVideoFps(int camera_mode) {
        return store.getString("KEY_VIDEO_FPS" + camera_mode, "default");
    }

    public void setVideoBitRate(String rate) {
        store.mmkv.putString("KEY_VIDEO_BIT_RATE", rate);
    }

    public String getVideoBitRate() {
        return store.mmkv.getString("KEY_VIDEO_BIT_RATE", "default");
    }

    public boolean isStorePosition() {
        return store.mmkv.getBoolean("KEY_STORE_POSITION", false);
    }

    public void setStraighten(boolean isOn) {
        store.mmkv.putBoolean("straighten", isOn);
    }

    public void setStorePosition(boolean isOn) {
        store.mmkv.putBoolean("KEY_STORE_POSITION", isOn);
    }

    public boolean isMaxBrightness() {
        return store.mmkv.getBoolean("KEY_MAX_BRIGHTNESS", true);
    }

    public void setMaxBrightness(boolean isOn) {
        store.mmkv.putBoolean("KEY_MAX_BRIGHTNESS", isOn);
    }

    /**
     * H.264, 3GPP and WebM (0, 2, 3) are always offered; HEVC (1) is offered only when an encoder
     * supports the pro video size for this facing, and otherwise a stored HEVC choice is reset to
     * H.264 as a side effect.
     */
    public static List<Integer> getAvailableVideoFormats(boolean isFront) {
        List<Integer> formats = new ArrayList<>();
        formats.add(0);
        // The size index goes through getVideoResolution, so an index outside 0..6 is checked as a
        // 0x0 size.
        Point sizeWH = CameraSettings.getVideoResolution(CameraSettings.getInstance()
                .getVideoSizeValueForPro(isFront));
        boolean supportedHEVC = AppUtils.isVideoEncoderSupported(MediaFormat.MIMETYPE_VIDEO_HEVC, sizeWH.x, sizeWH.y);
        if (supportedHEVC) {
            formats.add(1);
        } else {
            if (CameraSettings.getInstance().getVideoFormat() == 1) {
                CameraSettings.getInstance().setVideoFormat(0);
            }
        }
        formats.add(2);
        formats.add(3);
        return formats;
    }

    /**
     * An unknown index returns new Point(), which is 0x0.
     */
    public static Point getVideoResolution(int videoSize) {
        if (videoSize == 0) {
            return new Point(3840, 2160);
        } else if (videoSize == 4) {
            return new Point(2560, 1440);
        } else if (videoSize == 1) {
            return new Point(1920, 1080);
        } else if (videoSize == 2) {
            return new Point(1280, 720);
        } else if (videoSize == 3) {
            return new Point(720, 480);
        } else if (videoSize == 5) {
            return new Point(640, 360);
        } else if (videoSize == 6) {
            return new Point(320, 240);
        }
        return new Point();
    }

    /**
     * Picks the first available of QUALITY_HIGH, 2160P, 1080P, 720P and 480P as a fallback, then
     * replaces it with the profile for the quality id parsed from the string; if no such profile
     * exists for this camera, null is returned.
     */
    public static CamcorderProfile getCamcorderProfile(String quality, int cameraId) {
        CamcorderProfile profile = null;
        try {
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_2160P);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }

        // Quality string format: <quality>[_r<width>x<height>]
        // The quality id selects the profile, the optional part overrides its resolution.
        try {
            int fps;
            // For example "6_r1280x720" has its underscore at index 1, so the id is 6 and the
            // rest, r1280x720, sets a 1280x720 frame.
            int indexOfUnderscore = quality.indexOf('_');
            // Parse quality
            fps = Integer.parseInt(indexOfUnderscore != -1 ? quality.substring(0, indexOfUnderscore) : quality);
            try {
                // If this profile cannot be fetched, null is returned and the fallback chosen
                // above is dropped.
                profile = CamcorderProfile.get(cameraId, fps);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The pre-increment moves past the underscore; a trailing underscore such as "6_"
            // leaves nothing to parse and keeps the profile's own size.
            if (indexOfUnderscore != -1 && ++indexOfUnderscore < quality.length()) {
                // Parse resolution
                String resolutionString = quality.substring(indexOfUnderscore);
                // Needs an r prefix and at least four characters (r, digit, x, digit); without an
                // x the size is left unchanged.
                if (resolutionString.charAt(0) == 'r' && resolutionString.length() >= 4) {
                    int indexOfX = resolutionString.indexOf('x');
                    if (indexOfX != -1) {
                        int xResolution =
                                Integer.parseInt(resolutionString.substring(1, indexOfX));
                        int yResolution =
                                Integer.parseInt(resolutionString.substring(indexOfX + 1));
                        profile.videoFrameWidth = xResolution;
                        profile.videoFrameHeight = yResolution;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return profile;
    }

}
