package app.promode.image;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.camera.focusmode.FocusModeItem;

import java.util.List;

/**
 * Focus state of the pro-mode F tab, read from the stored focus type.
 */
public class ImageLoader {
    public static List<FocusModeItem> focusModes;

    public static boolean isAutoFocus() {
        return "focus_mode_auto".equals(CameraSettings.getInstance().getFocusType());
    }

    public static boolean isManualFocus() {
        return "focus_mode_manual2".equals(CameraSettings.getInstance().getFocusType());
    }

    /**
     * Short label of a focus mode for the F tab.
     */
    public static String formatParam(String focusMode) {
        int res;
        if ("focus_mode_macro".equals(focusMode)) res = R.string.Macro;
        else if ("focus_mode_infinity".equals(focusMode)) res = R.string.Infinity;
        else if ("focus_mode_locked".equals(focusMode)) res = R.string.Lock;
        else if ("focus_mode_continuous_picture".equals(focusMode)) res = R.string.Continuity;
        else res = R.string.Auto;
        return App.appContext.getString(res);
    }
}
