/*
 * Static helpers over CameraSettings preferences for watermark options: GPS style, style index,
 * text colour, font, style and size, custom addresses, time and date formats, preview and on/off
 * state. Each getter passes a key and a default to CameraSettings, and each setter writes the same
 * key back. Two report methods send an analytics event when the current focus or white balance
 * type differs from the last one recorded in the static fields. It also builds a cached bitrate
 * choice list and offers lookups that fall back to the list's first option.
 */
package app.misc.analytics;

import android.text.TextUtils;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.camera.wbmode.WhiteBalanceModes;
import app.model.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印相关setting
 */
public class WatermarkSettings extends AnalyticsLogger {

    /**
     * Previous white balance type, compared against the current setting in reportWhiteBalance.
     */
    public static String lastWhiteBalance;
    public static String lastFocusMode;

    /**
     * Reports only when the focus type differs from lastFocusMode, which the pro focus panel sets
     * when it opens. A null type that differs throws NullPointerException at the String switch.
     * Unlisted types report nothing.
     */
    public static void reportFocusMode() {
        String focusType = CameraSettings.getInstance().getFocusType();
        if (!TextUtils.equals(focusType, lastFocusMode)) {
            switch (focusType) {
                case "focus_mode_auto":
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "自动对焦_打开", "1.2");
                    break;
                case "focus_mode_macro":
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "微距对焦_打开", "1.2");
                    break;
                case "focus_mode_continuous_picture":
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "持续对焦_打开", "1.2");
                    break;
                case "focus_mode_infinity":
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "无穷远对焦_打开", "1.2");
                    break;
                case "focus_mode_manual2":
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "手动对焦_打开", "1.2");
                    break;
            }
        }
    }

    /**
     * Auto and manual types report their own events. Any other type reports the generic mode event
     * only when the previous type was auto or manual, so moving between two types that are neither
     * reports nothing.
     */
    public static void reportWhiteBalance() {
        String photoWbType = CameraSettings.getInstance().getPhotoWbType();
        if (!TextUtils.equals(photoWbType, lastWhiteBalance)) {
            if (WhiteBalanceModes.isAutoMode(photoWbType)) {
                reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "自动白平衡_打开", "1.2");
            } else if (WhiteBalanceModes.isManualMode(photoWbType)) {
                reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "手动白平衡_打开", "1.2");
            } else if (WhiteBalanceModes.isManualMode(lastWhiteBalance) || WhiteBalanceModes.isAutoMode(lastWhiteBalance)) {
                reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "白平衡模式_打开", "1.2");
            }
        }
    }

    /**
     * The default passed here is the same none string that isGpsNone compares against.
     */
    public static String getGpsStyle() {
        return CameraSettings.getStringPref("SP_KEY_WM_GPS_STYLE", "preference_stamp_gpsformat_none");
    }

    public static int getWatermarkStyle() {
        return CameraSettings.getIntPref("CCD_WATERMARK_STYLE", 1);
    }



    public static void setGpsStyle(String value) {
        CameraSettings.putPreference("SP_KEY_WM_GPS_STYLE", value);
    }

    public static void setWatermarkStyle(int watermarkStyle) {
        CameraSettings.putPreference("CCD_WATERMARK_STYLE", watermarkStyle);
    }


    public static String getTextColor() {
        return CameraSettings.getStringPref(
                "SP_KEY_WM_TEXT_COLOR1", "#ffffff");
    }

    public static int getFont() {
        return CameraSettings.getIntPref("SP_KEY_WM_FONT", 0);
    }

    public static String getTextStyle() {
        return CameraSettings.getStringPref(
                "SP_KEY_WM_TEXT_STYLE", "preference_stamp_style_plain");
    }

    public static int getTextSize() {
        return CameraSettings.getIntPref("SP_KEY_WM_TEXT_SIZE", 10);
    }


    public static String getAddressCustom() {
        return CameraSettings.getStringPref("ADDRESS_CUSTOM", "");
    }

    public static void setAddressCustom(String address) {
        CameraSettings.putPreference("ADDRESS_CUSTOM", address);
    }

    public static void setTextSize(int textSize) {
        CameraSettings.putPreference("SP_KEY_WM_TEXT_SIZE", textSize);
    }


    /**
     * Built once by getBitrateOptions and shared by every caller, so changes made to the returned
     * list show up in later calls.
     */
    public static List<ChoiceItem> bitrateOptions;

    /**
     * Apart from the first entry, whose id is default and whose label comes from string resources,
     * each id is a bits-per-second value written as a decimal string; for example, "3000000" is
     * labelled 3Mbps.
     */
    public static List<ChoiceItem> getBitrateOptions() {
        if (bitrateOptions == null) {
            bitrateOptions = new ArrayList<>();
            bitrateOptions.add(new ChoiceItem("default", App.appContext.getString(R.string.Default)));
            bitrateOptions.add(new ChoiceItem("100000", "100kbps"));
            bitrateOptions.add(new ChoiceItem("500000", "500kbps"));
            bitrateOptions.add(new ChoiceItem("1000000", "1Mbps"));
            bitrateOptions.add(new ChoiceItem("3000000", "3Mbps"));
            bitrateOptions.add(new ChoiceItem("8000000", "8Mbps"));
            bitrateOptions.add(new ChoiceItem("15000000", "15Mbps"));
            bitrateOptions.add(new ChoiceItem("30000000", "30Mbps"));
            bitrateOptions.add(new ChoiceItem("50000000", "50Mbps"));
            bitrateOptions.add(new ChoiceItem("100000000", "100Mbps"));
        }
        return bitrateOptions;
    }

    /**
     * Example: a stored counter of 0 is saved as 1 and the method returns address_custom_1. The
     * next call saves 2.
     */
    public static String nextAddressCustomId() {
        int index = CameraSettings.getIntPref("ADDRESS_CUSTOM_ID", 0);
        index++;
        CameraSettings.putPreference("ADDRESS_CUSTOM_ID", index);
        return "address_custom_" + index;
    }

    /**
     * Compares the decimal string of value with each id, so 8000000 matches "8000000". With no
     * match it returns the first option, which is default in the bitrate list; an empty list
     * throws IndexOutOfBoundsException.
     */
    public static ChoiceItem findOptionByValue(List<ChoiceItem> options, int value) {
        for (ChoiceItem option : options) {
            if (String.valueOf(value).equals(option.id)) {
                return option;
            }
        }
        return options.get(0);
    }

    /**
     * Same fallback as findOptionByValue. A null name matches only an option whose id is null.
     */
    public static ChoiceItem findOptionByName(List<ChoiceItem> options, String name) {
        for (ChoiceItem option : options) {
            if (TextUtils.equals(option.id, name)) {
                return option;
            }
        }
        return options.get(0);
    }

    /**
     * Recognizes ids made by nextAddressCustomId by their prefix; null and empty strings give
     * false.
     */
    public static boolean isCustomAddress(String address) {
        if(TextUtils.isEmpty(address)) {
            return false;
        }
        return address.startsWith("address_custom_");
    }

    /**
     * Reads the store directly, with true as the default, instead of going through CameraSettings'
     * getters.
     */
    public static boolean isPreviewEnabled() {
        return CameraSettings.store.mmkv.getBoolean("SP_KEY_WM_PREVIEW", true);
    }

    /**
     * isWatermarkOn and isWatermarkOff are not exact opposites. A stored value other than the yes
     * and no strings makes both false, and an unset key counts as off.
     */
    public static boolean isWatermarkOn() {
        return TextUtils.equals(
                CameraSettings.getStringPref("SP_KEY_WM_TOTAL", "preference_stamp_no"),
                "preference_stamp_yes");
    }

    public static boolean isWatermarkOff() {
        return TextUtils.equals(
                CameraSettings.getStringPref("SP_KEY_WM_TOTAL", "preference_stamp_no"),
                "preference_stamp_no");
    }

    public static String getTimeFormat() {
        return CameraSettings.getStringPref("SP_KEY_WM_TIME_FORMAT", "preference_stamp_timeformat_24hour");
    }

    public static String getDateFormat() {
        return CameraSettings.getStringPref("SP_KEY_WM_DATE_FORMAT", "preference_stamp_dateformat_ddmmyyyy");
    }


    public static boolean isGpsNone() {
        return TextUtils.equals(getGpsStyle(), "preference_stamp_gpsformat_none");
    }
}
