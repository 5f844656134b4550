/*
 * Sends named user-behaviour analytics events. Most methods pass a fixed event text and a version
 * tag to reportEvent, which forwards them to app.analytics.AnalyticsLogger and also sends a
 * MobclickAgent event whose map carries the text. Others build the name from a prefix and a suffix
 * through TextHelper.reportEvent, whose argument order is prefix, suffix, two category strings,
 * then version. The timing methods first map a duration in milliseconds to a bucket label.
 */
package app.misc.analytics;

import com.prilaren.procamera.App;
import com.umeng.analytics.MobclickAgent;

import app.billing.CameraSettings;
import app.util.AppUtil;
import app.text.TextHelper;

import java.util.HashMap;

public class AnalyticsLogger {

    public static void logEditSaveSuccessInApp() {
        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_进入编辑页_应用内图片_保存成功", "cn1.5.0");
    }

    public static void logEditSaveSuccessOutsideApp() {
        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_进入编辑页_非应用内图片_保存成功", "cn1.5.0");
    }




    public static void logDetailDeleteSuccess() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片详情_成功删除", "1.4");
    }

    public static void logMultiSelectDeleteSuccess() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_多选_成功删除", "1.4");
    }

    public static void logSwitchFolderSuccess() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_成功切换文件夹", "cn1.5.0");
    }

    public static void logVideoDetailDeleteSuccess() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_视频详情_成功删除", "1.4");
    }

    public static void logSettingsBackSizeChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_photo_backsize_有修改退出", "1.6");
    }

    public static void logSettingsFrontSizeChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_photo_frontsize_有修改退出", "1.6");
    }

    public static void logSettingsImageQualityChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_photo_imagequality_有修改退出", "1.6");
    }

    public static void logSettingsVideoBackSizeChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_video_backsize_有修改退出", "1.6");
    }

    public static void logSettingsVideoBitrateChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_video_bitrate_有修改退出", "1.6");
    }

    public static void logSettingsVideoFormatChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_video_format_有修改退出", "1.6");
    }

    public static void logSettingsVideoFrontSizeChanged() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "设置页_video_frontsize_有修改退出", "1.6");
    }


    public static void logRatingPopup() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "评星_弹出", "1.2");
    }

    public static void logSurveyPopupStart() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "问卷弹出_点击start", "1.6");
    }

    /**
     * The round number is placed between two fixed text fragments, so each round gets its own
     * event name.
     */
    public static void logSurveyPopupStartRound(int round) {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", TextHelper.concatStringIntString("问卷弹出_点击start_第", round, "次"), "1.6");
    }

    public static void logAntiUninstallClearMemory() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "防卸载页面_点击清内存_成功", "1.6");
    }


    public static void logHdrSingleFlowNoSave() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "HDR_单次流程_没有保存则返回", "1.5");
    }

    public static void logHdrSingleFlowOtherModeDone() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "HDR_单次流程_点击处理其他模式_处理完成", "1.5");
    }

    /**
     * Buckets use inclusive upper bounds of 1, 3, 5, 10, 15 and 30 seconds, checked in ascending
     * order. For example, 4200 ms falls in the 5 s bucket, and anything above 30000 ms keeps the
     * default label.
     */
    public static void logHdrSingleFlowPreviewTime(long processTime) {
        String range = "30s以上";
        if (processTime <= 1000) {
            range = "1s之内";
        } else if (processTime <= 3000) {
            range = "3s之内";
        } else if (processTime <= 5000) {
            range = "5s之内";
        } else if (processTime <= 10000) {
            range = "10s之内";
        } else if (processTime <= 15000) {
            range = "15s之内";
        } else if (processTime <= 30000) {
            range = "30s之内";
        }

        // Unlike the other timing methods, this one goes through reportEvent, with an empty suffix
        // after the bucket label.
        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                TextHelper.concatThree("HDR_单次流程_预览处理时间_", range, ""),
                "1.5");
    }


    public static void logHdrDirectSave() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "HDR_直接保存", "1.4");
    }

    public static void logHdrDirectSaveByType(int type) {
        // A type of -1 is reported as original; CameraSettings turns any other value into a scene
        // mode name.
        TextHelper.reportEvent("HDR_直接保存_", type == -1 ? "original" : CameraSettings.getSceneModeName(type), "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "1.4");
    }

    /**
     * Uses the same buckets as the single-flow preview timing. Exactly 1000 ms still counts as
     * within 1 s because the comparisons are less-or-equal.
     */
    public static void logHdrDirectProcessTime(long processTime) {
        String range = "30s以上";
        if (processTime <= 1000) {
            range = "1s之内";
        } else if (processTime <= 3000) {
            range = "3s之内";
        } else if (processTime <= 5000) {
            range = "5s之内";
        } else if (processTime <= 10000) {
            range = "10s之内";
        } else if (processTime <= 15000) {
            range = "15s之内";
        } else if (processTime <= 30000) {
            range = "30s之内";
        }

        // Here the category strings come after the prefix and suffix, the reverse of the local
        // reportEvent order.
        TextHelper.reportEvent("HDR_直接处理时间_", range, "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "1.4");
    }

    /**
     * Reports under its own prefix with the shared thresholds, so 12000 ms lands in the 15 s
     * bucket.
     */
    public static void logHdrPreviewProcessTime(long processTime) {
        String range = "30s以上";
        if (processTime <= 1000) {
            range = "1s之内";
        } else if (processTime <= 3000) {
            range = "3s之内";
        } else if (processTime <= 5000) {
            range = "5s之内";
        } else if (processTime <= 10000) {
            range = "10s之内";
        } else if (processTime <= 15000) {
            range = "15s之内";
        } else if (processTime <= 30000) {
            range = "30s之内";
        }

        TextHelper.reportEvent("HDR_预览处理时间_", range, "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "1.4");
    }

    public static void logHdrPreviewNoSave() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "HDR_预览页_没有保存则返回", "1.4");
    }

    /**
     * Low-light timing uses the same six thresholds; for instance, 31000 ms is reported with the
     * over-30 s label.
     */
    public static void logLowlightProcessTime(long processTime) {
        String range = "30s以上";
        if (processTime <= 1000) {
            range = "1s之内";
        } else if (processTime <= 3000) {
            range = "3s之内";
        } else if (processTime <= 5000) {
            range = "5s之内";
        } else if (processTime <= 10000) {
            range = "10s之内";
        } else if (processTime <= 15000) {
            range = "15s之内";
        } else if (processTime <= 30000) {
            range = "30s之内";
        }

        TextHelper.reportEvent("Lowlight_处理时间_", range, "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "1.4");
    }

    public static void logLowlightDirectSave() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "Lowlight_直接保存", "1.4");
    }

    public static void logLowlightPreviewNoSave() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "Lowlight_预览页_没有保存则返回", "1.4");
    }


    public static void logVipRedeemFail() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "VIP兑换码_兑换失败", "cn1.4");
    }

    public static void logVipRedeemSuccess() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "VIP兑换码_兑换成功", "cn1.4");
    }

    /**
     * Generic entry point for callers that supply their own event text and version; the category
     * is fixed.
     */
    public static void logEvent(String event, String version) {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", event, version);
    }

    /**
     * Both backends receive the event text. An exception from either one is printed here and not
     * passed to the caller.
     */
    public static void reportEvent(String eventId, String category, String event, String version) {
        try {
            AppUtil.isTestBuild();
            app.analytics.AnalyticsLogger.logEvent(category, event, version);
            HashMap<String, Object> map = new HashMap<>();
            // The behaviour text travels under the A_Behavior key of a single fixed event id.
            map.put("A_Behavior", event);
            MobclickAgent.onEventObject(App.appContext, "HDcameraA_Behavior", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a debug marker under a separate event id. Unlike reportEvent, it has no try block, so
     * exceptions reach the caller.
     */
    public static void logDebug(String name) {
        AppUtil.isTestBuild();
        HashMap<String, Object> map = new HashMap<>();
        map.put("HD_A_Debug", name);
        MobclickAgent.onEventObject(App.appContext, "hdTest", map);
    }

    /**
     * Fixes the version tag at 1.5 for free-form event text.
     */
    public static void logEventWithVersion(String event) {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", event, "1.5");
    }

    /**
     * The caller's type becomes the prefix, followed by a fixed device-count suffix.
     */
    public static void logDeviceCount(String type) {
        TextHelper.reportEvent(type, "_拍摄设备数", "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "cn1.3");
    }

    /**
     * Buckets by whole seconds at 1, 3, 5, 7 and 9. The first bound that is not exceeded wins, so
     * 6500 ms yields 7.
     */
    public static void logPanoramaSynthesisTime(long processTime) {
        String range = null;
        for (int rangeValue : new int[]{1, 3, 5, 7, 9}) {
            if (processTime <= rangeValue * 1000L) {
                // The number is turned into text with an empty suffix so it can sit inside the
                // event name.
                range = TextHelper.concatIntString(rangeValue, "");
                break;
            }
        }
        // No bound matched, meaning the time was more than 9000 ms.
        if (range == null) {
            range = "超过9";
        }

        // The seconds unit is appended after the bucket, so 6500 ms becomes the prefix, then 7,
        // then the unit.
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", TextHelper.concatThree("全景_合成时间_", range, "秒"), "1.6");
    }

    public static void logPanoramaCancel() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "全景_点击cancel", "1.6");
    }


    public static void logBasicClickCount() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "基础_点击次数", "cn1.5.0");
    }

    public static void logWatermarkFont(String font) {
        // The font text fills the %s slot; a null font would appear as the text null.
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", String.format("拍摄统计_水印_字体为%s", font), "1.6");
    }

    public static void logCustomWatermarkAdded() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "新增自定义水印_添加成功", "cn1.4");
    }

    public static void logBitrateSwitch(String bit) {
        // The bitrate text is appended to a fixed prefix, so each distinct value is its own event.
        TextHelper.reportEvent("比特率切换_", bit, "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "1.3");
    }

    // 滤镜-应用
    public static void logFilterApply(String name) {
        TextHelper.reportEvent("滤镜_应用_", name, "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "1.3.3");
    }

    public static void logPhotoSaveNewEditIcon() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_保存成功_新编辑icon", "1.7");
    }

}
