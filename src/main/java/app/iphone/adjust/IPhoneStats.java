/*
 * Sends analytics events for the iPhone mode through AnalyticsLogger.reportEvent.
 * reportAdjustStats logs a shot and then one event for each tracked adjustment in the current
 * cached args. Id 10003 is reported by its integer level, and other ids only when their value
 * differs from the default. reportAdjustChange logs at most one event per id per process using the
 * static reportedIds set. The white-balance group event is guarded by a persisted boolean flag, so
 * it fires only once.
 */
package app.iphone.adjust;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.billing.CameraCapabilities;
import app.billing.SettingsPrefs;
import app.edit2.EditValues;
import app.json.BitmapUtils;
import app.misc.adjust.AdjustCache;
import app.misc.analytics.AnalyticsLogger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IPhoneStats extends AnalyticsLogger {
    /**
     * Static, so the change events are deduplicated for the life of the process, not per screen.
     */
    public static Set<Long> reportedIds = new HashSet<>();

    public static void reportAdjustStats() {
        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "白平衡测试_组二_苹果模式_拍摄次数", "1.2");

        // 上报拍摄时候当前应用的调节
        AdjustRenderArgs currentArgs = AdjustCache.instance.getCurrentArgs();
        if (currentArgs != null) {
            Map<Long, Double> adjustValuesMap = currentArgs.getAdjustValuesMap();
            // Every key in adjustKeys is visited, but only 36, 22, 3, 9, 8 and 10004 have events
            // in the default-comparison branch. The others pass the check silently.
            for (long adjustKey : IPhoneFilterHelper.adjustKeys) {
                Double val = adjustValuesMap.get(adjustKey);
                if (val == null) {
                    continue;
                }
                if (adjustKey == 10003l) {
                    // The value is truncated, so 2.0 or 2.7 both give level 2 and the third 10003
                    // event. Any level outside 0 to 2 sends nothing.
                    int intVal = (int) val.doubleValue();
                    if (intVal == 0) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄统计_应用了肤色OFF", "国内版1.2"
                        );
                    } else if (intVal == 1) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄统计_应用了肤色原生", "国内版1.2"
                        );
                    } else if (intVal == 2) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄统计_应用了肤色冷白", "国内版1.2"
                        );
                    }
                } else {
                    double defVal = EditValues.defaultValue(adjustKey);
                    // Values equal to EditValues.defaultValue are skipped, so only ids that were
                    // changed produce events.
                    if (BitmapUtils.isEqualDouble(val, defVal)) {
                        continue;
                    }
                    if (adjustKey == 36l) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄次数_应用了清晰", "国内版1.1"
                        );
                    } else if (adjustKey == 22l) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄次数_应用了模糊", "国内版1.1"
                        );
                    } else if (adjustKey == 3l) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄次数_应用了饱和", "国内版1.1"
                        );
                    } else if (adjustKey == 9l) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄次数_应用了高光", "国内版1.1"
                        );
                    } else if (adjustKey == 8l) {
                        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄次数_应用了阴影", "国内版1.1"
                        );
                    } else if (adjustKey == 10004l) {
                        reportEvent(
                                "HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_拍摄次数_应用了色调", "国内版1.2"
                        );
                    }
                }
            }
        }
    }

    public static void reportAdjustChange(long paramId) {
        for (long adjustKey : IPhoneFilterHelper.adjustKeys) {
            if (paramId == adjustKey) {
                // Once an id is in the set, later calls return at once. Ids such as 10000 are
                // added to the set even though no event branch matches them.
                if (reportedIds.contains(paramId)) {
                    return;
                }
                reportedIds.add(paramId);
                if (paramId == 36l) {
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_调节清晰", "国内版1.1");
                } else if (paramId == 22l) {
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_调节模糊", "国内版1.1");
                } else if (paramId == 3l) {
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_调节饱和", "国内版1.1");
                } else if (paramId == 9l) {
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_调节高光", "国内版1.1");
                } else if (paramId == 8l) {
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_调节阴影", "国内版1.1");
                } else if (paramId == 10004l) {
                    reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_调节色调", "国内版1.2");
                }
                break;
            }
        }
    }

    public static void reportShutterClick() {
        reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "白平衡测试_组二_苹果模式_点击拍摄", "1.2");
    }

    public static void reportWhiteBalanceGroup() {
        String key = "iphone_mode_wb_test_120";
        // The flag is checked and then written before any event is sent, so this group event is
        // sent at most once while the stored flag persists.
        if (SettingsPrefs.getInstance().prefs.mmkv.getBoolean(key, false)) {
            return;
        }
        SettingsPrefs.getInstance().prefs.mmkv.putBoolean(key, true);
        // The group event depends on whether manual white balance is supported.
        if (!CameraCapabilities.InstanceHolder.INSTANCE.isManualWbSupported()) {
            reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "白平衡测试_无效用户组", "1.2");
        } else {
            reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "白平衡测试_组二_用户数", "1.2");
        }
    }
}
