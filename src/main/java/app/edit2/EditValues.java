/*
 * Maps adjust parameter ids to default values and slider ranges, and posts the edit screen's
 * EventBus events. Ids in LevelResolver.levelIds use a 0..100 slider holding the raw value. All
 * other ids use a 0..200 slider whose stored 0..100 value is shifted around 50. toSeekbarValue and
 * setupSeekbar both rely on this split.
 */
package app.edit2;

import android.graphics.Color;

import com.prilaren.procamera.edit.EditEvent;
import com.prilaren.procamera.view.PivotSeekbar;

import app.edit.adjust.list.AdjustParam;

import app.filter.blend.LevelResolver;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditValues {

    // 进入功能时设置的初始值
    public static final Map<Long, Double> defaultValues = new LinkedHashMap<>();

    static {
        defaultValues.put(24L, 50.0);
        defaultValues.put(25L, 25.0);
        defaultValues.put(27L, 70.0);
    }

    public static boolean isCentered(long paramId) {
        return LevelResolver.levelIds.contains(paramId);
    }

    /**
     * 参数的初始(默认)值
     */
    public static double defaultValue(long paramId) {
        // 10003 is checked first, so it defaults to 0 even though it is not centred; the iPhone
        // white-balance flag 10006 defaults to 1 (auto). 28 and 29 always default to 50.
        if (paramId == 10003L) {
            return 0;
        } else if (paramId == 10006L) {
            return 1;
        } else if (paramId == 28L || paramId == 29L) {
            return 50;
        } else if (!isCentered(paramId)) {
            return 50;
        }
        return 0;
    }

    /**
     * Maps non-centred values, stored 0..100 with 50 neutral, to -100..100; for example, 75 gives
     * (75-50)*2 = 50. Centred values are only rounded.
     */
    public static int toSeekbarValue(long paramId, double value) {
        if (!isCentered(paramId)) {
            value = (value - 50) * 200 / 100.0;
            return (int) Math.round(value);
        }
        return (int) Math.round(value);
    }

    public static void setupSeekbar(PivotSeekbar seekbar, AdjustParam param) {
        double defValue;
        int max;
        defValue = defaultValue(param.paramId);
        if (isCentered(param.paramId)) {
            max = 100;
        } else {
            max = 200;
        }

        seekbar.maxProgress = max;

        // Places the pivot in slider units. A default of 50 on max 200 gives 100, the middle; a
        // default of 0 on max 100 gives 0.
        float progress = (float) defValue / 100f * max;
        seekbar.setPivotProgressAndInvalid(progress);

        long paramId = param.paramId;
        // Ids 10 and 2 get three-colour gradient tracks. Every other id clears the gradient, so a
        // reused seekbar does not keep the previous one.
        if (paramId == 10L) {
            seekbar.setHslBackground(new int[]{
                    Color.parseColor("#ff0022C4"),
                    Color.parseColor("#ff686868"),
                    Color.parseColor("#ffCCC838")
            });
        } else if (paramId == 2L) {
            seekbar.setHslBackground(new int[]{
                    Color.parseColor("#ff00C533"),
                    Color.parseColor("#ff686868"),
                    Color.parseColor("#ffCC22C5")
            });
        } else {
            seekbar.setHslBackground(null);
        }
    }

    public static void postUpdateAll() {
        EventBus.getDefault().post(EditEvent.EVENT_UPDATE_ALL);
    }

    public static void postUpdateUi() {
        EventBus.getDefault().post(EditEvent.EVENT_UPDATE_UI);
    }

    public static void postUpdateRender() {
        EventBus.getDefault().post(EditEvent.EVENT_UPDATE_RENDER);
    }

    public static void postCropClick() {
        EventBus.getDefault().post(EditEvent.EVENT_CROP_CLICK);
    }

    public static void postPlayerTime() {
        EventBus.getDefault().post(EditEvent.EVENT_PLAYER_TIME);
    }

}
