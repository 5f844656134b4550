/*
 * Static table of white-balance modes with lookups by name. The static block fills allModes once
 * with nine entries in a fixed order, manual last, and selectableModes is a view of all but that
 * last entry. toCameraValue maps a name to an item's cameraValue through its id. The helpers
 * compare a name with "auto" or "manual", and the last two read the saved setting from
 * CameraSettings.
 */
package app.camera.wbmode;

import android.text.TextUtils;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WhiteBalanceModes {
    /** 全部选项 */
    public static List<WbModeItem> allModes = new ArrayList<>();
    /** 可选项 */
    public static List<WbModeItem> selectableModes;

    static {
        allModes.add(new WbModeItem(1, R.drawable.selector_wb_auto,
                R.drawable.selector_wb_auto,
                "auto"));
        allModes.add(new WbModeItem(2, R.drawable.selector_wb_incandescent,
                R.drawable.selector_wb_incandescent,
                "incandescent"));
        allModes.add(new WbModeItem(3, R.drawable.selector_wb_fluorescent,
                R.drawable.selector_wb_fluorescent,
                "fluorescent"));
        allModes.add(new WbModeItem(4, R.drawable.selector_wb_warm,
                R.drawable.selector_wb_warm,
                "warm-fluorescent"));
        allModes.add(new WbModeItem(5, R.drawable.selector_wb_sunlight,
                R.drawable.selector_wb_sunlight,
                "daylight"));
        allModes.add(new WbModeItem(6, R.drawable.selector_wb_cloudy,
                R.drawable.selector_wb_cloudy,
                "cloudy-daylight"));
        allModes.add(new WbModeItem(7, R.drawable.selector_wb_starlight,
                R.drawable.selector_wb_starlight,
                "twilight"));
        allModes.add(new WbModeItem(8, R.drawable.selector_wb_shadow,
                R.drawable.selector_wb_shadow,
                "shade"));
        allModes.add(new WbModeItem(0, R.drawable.selector_wb_manual,
                R.drawable.selector_wb_manual,
                "manual"));

        // subList is a live view, not a copy. If items are added to or removed from allModes
        // afterwards, later use of selectableModes throws ConcurrentModificationException.
        selectableModes = allModes.subList(0, allModes.size() - 1);
    }

    /** 转换镜头参数值, 找不到时返回 -1 */
    public static int toCameraValue(String name) {
        // Works in two passes: the first finds the id for the name, and the second returns the
        // cameraValue of the first item with that id. For example, "shade" yields id 8 and then
        // the shade item's cameraValue.
        int itemId = -1;
        boolean found = false;
        for (WbModeItem item : allModes) {
            if (TextUtils.equals(item.name, name)) {
                itemId = item.id;
                found = true;
                break;
            }
        }
        // An unknown name leaves itemId at -1. No entry in allModes has id -1, so the second loop
        // also misses and the method returns -1.
        if (!found) {
            ToastUtils.prepare();
        }
        for (WbModeItem item : allModes) {
            if (item.id == itemId) {
                return item.cameraValue;
            }
        }
        ToastUtils.prepare();
        return -1;
    }

    /** 按名称寻找对应的模式 */
    public static WbModeItem findModeByName(List<WbModeItem> modes, String name) {
        // Returns the first match in the given list, or null when none matches. TextUtils.equals
        // also treats two nulls as equal.
        for (WbModeItem mode : modes) {
            if (TextUtils.equals(mode.name, name)) {
                return mode;
            }
        }
        return null;
    }

    /** 是否自动模式 */
    public static boolean isAutoMode(String currentWbMode) {
        return TextUtils.equals(currentWbMode, "auto");
    }

    /** 是否手动模式 */
    public static boolean isManualMode(String currentWbMode) {
        return TextUtils.equals(currentWbMode, "manual");
    }

    /** 当前是否手动模式 */
    public static boolean isCurrentManualMode() {
        // Reads the current value from the shared CameraSettings instance on each call, so the
        // result follows the setting.
        return isManualMode(CameraSettings.getInstance().getPhotoWbType());
    }

    /** 当前是否非手动模式 */
    public static boolean isNotManualMode() {
        return !isCurrentManualMode();
    }
}
