/*
 * Decides whether to show an interstitial ad and reports the decision through a
 * ValueCallback<Boolean>, keeping its counters in MMKV. Both check methods share the
 * lastCheckPopTime day marker and the TOTAL_POP_TIMES_PER_DAY total, and a new calendar day resets
 * that total. When an ad is due, recordPopAdTime counts it and shows the interstitial, and the
 * callback gets true from the ad's close handler. Every other path calls back false immediately.
 */
package app.ad;

import android.app.Activity;
import android.view.View;

import com.prilaren.procamera.bean.Config;

import app.billing.ConfigManager;
import app.billing.SettingsPrefs;
import app.camera.ValueCallback;
import app.edit.PhotoEditConfig;
import app.cache2.MmkvStore;
import app.util2.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PopupFrequencyController {
    public static final MmkvStore preferences = SettingsPrefs.getInstance().prefs;
    //当天第几次检查时可以弹出
    public static final Set<Integer> popTimesSet = new HashSet<>(Arrays.asList(4, 8, 14));

    /**
     * 编辑界面导出时的弹出检查
     */
    public static void checkEditExportPopup(View view, Activity activity, ValueCallback<Boolean> callback) {
        Config config = ConfigManager.getInstance().getConfig();
        // A missing remote config counts as the export switch being on.
        boolean exportAd = config == null || config.isEditExportAdSwitch();

        //去除广告操作 || 广告开关关闭
        if (PhotoEditConfig.isAdRemoved() || !exportAd) {
            callback.accept(false);
            return;
        }

        int times = preferences.mmkv.getInt("EDIT_EXPORT_POP_TIMES_KEY", 0);
        times++;
        // The counter cycles 1, 2, 3, 0, and only 2 passes, so the 2nd, 6th, 10th… export is
        // considered for an ad. For example, stored 1 becomes 2 and passes, and stored 3 wraps to
        // 0 and fails.
        times = times % 4;
        preferences.mmkv.putInt("EDIT_EXPORT_POP_TIMES_KEY", times);

        if (times != 2) {
            callback.accept(false);
            return;
        }

        // The export counter is already saved at this point, so a null view still uses up that
        // turn.
        if (view == null) {
            callback.accept(false);
            return;
        }

        //新的一天，总次数重置为0
        long lastCheckPopDate = preferences.mmkv.getLong("lastCheckPopTime", 0L);
        long now = System.currentTimeMillis();
        boolean isSameDay = AppUtils.isSameDay(lastCheckPopDate, now);
        preferences.mmkv.putLong("lastCheckPopTime", now);
        if (!isSameDay) {
            preferences.mmkv.putInt("TOTAL_POP_TIMES_PER_DAY", 0);
            // Also clears POP_TIMES_KEY, so an export check on a new day restarts the
            // general-popup sequence too, since both share the day marker.
            preferences.mmkv.putInt("POP_TIMES_KEY", 0);
        }
        //当天总弹出次数
        int totalTimes = preferences.mmkv.getInt("TOTAL_POP_TIMES_PER_DAY", 0);
        boolean popAd = totalTimes < Integer.MAX_VALUE;

        if (popAd) {
            recordPopAdTime(view, callback, totalTimes);
        } else {
            callback.accept(false);
        }
    }


    /**
     * 根据当天的检查次数决定是否弹出
     */
    public static void checkGeneralPopup(View view, Activity activity, ValueCallback<Boolean> callback) {
        //去除广告时不弹出
        if (PhotoEditConfig.isAdRemoved()) {
            callback.accept(false);
            return;
        }

        if (view == null) {
            callback.accept(false);
            return;
        }

        //新的一天，总次数重置为0
        long lastCheckPopDate = preferences.mmkv.getLong("lastCheckPopTime", 0L);// 上次检查弹出广告的时间
        long now = System.currentTimeMillis();

        boolean isSameDay = AppUtils.isSameDay(lastCheckPopDate, now);
        preferences.mmkv.putLong("lastCheckPopTime", now);
        //当天第几次检查
        int times = 1;
        // On the same day the stored check count is incremented; on a new day counting restarts at
        // 1. For example, the 4th, 8th and 14th checks of a day match popTimesSet, and the 15th
        // and later never match.
        if (isSameDay) {//如果是同一天
            times = preferences.mmkv.getInt("POP_TIMES_KEY", 0);
            times++;
        } else {
            //前一天弹出次数清0
            preferences.mmkv.putInt("TOTAL_POP_TIMES_PER_DAY",0);
        }

        int totalTimes = preferences.mmkv.getInt("TOTAL_POP_TIMES_PER_DAY", 0);
        // Saved before deciding, so every check advances the count whether or not an ad pops.
        preferences.mmkv.putInt("POP_TIMES_KEY", times);
        boolean popAd = totalTimes < Integer.MAX_VALUE;
        boolean interstitialAd = popAd && popTimesSet.contains(times);
        if (interstitialAd) {
            recordPopAdTime(view, callback, totalTimes);
        } else {
            callback.accept(false);
        }

    }

    /**
     * Tracks a per-day count under oneDayPopAdTime. On the first call of a new day the count is
     * not reset, only the day marker. Then counts the popup in the day's total, shows the
     * interstitial and calls back once it is closed.
     */
    public static void recordPopAdTime(View view, ValueCallback callback, int totalTimes) {
        long currentPopAdTime = System.currentTimeMillis();
        long oldPopAdTime = preferences.mmkv.getLong("popAdTime", 0L);
        boolean isSame = AppUtils.isSameDay(currentPopAdTime, oldPopAdTime);
        if (!isSame) {//重置时间
            preferences.mmkv.putLong("popAdTime", currentPopAdTime);
        } else {
            int oneDayPopAdTime = preferences.mmkv.getInt("oneDayPopAdTime", 0);
            oneDayPopAdTime++;
            preferences.mmkv.putInt("oneDayPopAdTime", oneDayPopAdTime);
        }
        // The total is based on the value the caller read, after any new-day reset it performed.
        preferences.mmkv.putInt("TOTAL_POP_TIMES_PER_DAY", totalTimes + 1);
        // Only the view's context is used; true is delivered from the interstitial's completion
        // callback, not here.
        InterstitialAd.show(view.getContext(), () -> callback.accept(true));
    }
}
