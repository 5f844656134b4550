package app.core.main.service.fuji;

import com.prilaren.procamera.function.fuji.data.FujiFeature;
import com.prilaren.procamera.function.fuji.data.FujiFilter;

import app.edit2.EditValues;
import app.mode.fuji.FujiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjustment state of the Fuji panel: the chosen feature and filter, the parameter values
 * (0..100, neutral at EditValues.defaultValue: 0 for sharpen, grain and clarity, 50 for the
 * others), the white-balance shift (-10..10, kept in params 2 and 10) and the two colour
 * effects (0..1).
 */
public class AdjustCallback {
    public static final long[] PARAM_IDS = {0L, 2L, 3L, 4L, 8L, 9L, 10L, 12L, 36L};

    public static class Holder {
        public static final AdjustCallback INSTANCE = new AdjustCallback();
    }

    public static AdjustCallback getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The chosen Fuji filter (null for none) and its strength.
     */
    public static class FilterSelection {
        public FujiFilter filter;
        public float intensity = 1.0f;
    }

    public FujiFeature selectedFeature;
    public final FilterSelection filterSelection = new FilterSelection();
    public final Map<Long, Double> params = new HashMap<>();
    public int wbsBlue;
    public int wbsRed;
    public float warmValue = 0.5f;
    public float coldValue = 0.5f;
    public int evIndex;
    public int focusParam;
    public int exposureParam;
    public boolean vibrated;

    public FilterSelection getFilterSelection() {
        return filterSelection;
    }

    /**
     * Reads the saved parameter values; missing ones are neutral.
     */
    public void loadDefaults() {
        for (long id : PARAM_IDS) {
            params.put(id, (double) FujiManager.store.mmkv.getFloat(String.valueOf(id), (float) EditValues.defaultValue(id)));
        }
    }

    public double getParamValue(long id) {
        Double value = params.get(id);
        return value == null ? EditValues.defaultValue(id) : value;
    }

    public void setParamValue(long id, double value) {
        params.put(id, value);
    }

    public void setWbsBlue(int blue) {
        wbsBlue = blue;
        setParamValue(2L, (blue + 10) * 5.0);
    }

    public void setWbsRed(int red) {
        wbsRed = red;
        setParamValue(10L, (red + 10) * 5.0);
    }

    /**
     * Keeps both colour effects within 0..1.
     */
    public void applyColorTone() {
        warmValue = Math.max(0f, Math.min(1f, warmValue));
        coldValue = Math.max(0f, Math.min(1f, coldValue));
    }

    public boolean isReady() {
        return selectedFeature != null;
    }

    /**
     * True while the selected value sits on its neutral point, where the dial gives a tick.
     */
    public boolean needsVibration(FujiFeature feature) {
        if (feature == null) {
            return false;
        }
        if (feature.isParam()) {
            return Math.round(getParamValue(feature.paramId)) == Math.round(EditValues.defaultValue(feature.paramId));
        }
        if (feature.isWarmColor()) {
            return Math.round(warmValue * 100) == 50;
        }
        if (feature.isColdColor()) {
            return Math.round(coldValue * 100) == 50;
        }
        return false;
    }

    /**
     * The selected value shown on the dial, from -50 to 50 (0 to 100 for sharpen, grain and
     * clarity).
     */
    public String getDisplayValue() {
        FujiFeature feature = selectedFeature;
        if (feature == null) {
            return "";
        }
        long value;
        if (feature.isParam()) {
            value = Math.round(getParamValue(feature.paramId) - EditValues.defaultValue(feature.paramId));
        } else if (feature.isWarmColor()) {
            value = Math.round(warmValue * 100) - 50;
        } else if (feature.isColdColor()) {
            value = Math.round(coldValue * 100) - 50;
        } else {
            return "";
        }
        return String.valueOf(value);
    }

    public void resetAll() {
        selectedFeature = null;
        filterSelection.filter = null;
        for (long id : PARAM_IDS) {
            params.put(id, EditValues.defaultValue(id));
        }
        wbsBlue = 0;
        wbsRed = 0;
        warmValue = 0.5f;
        coldValue = 0.5f;
        evIndex = 0;
        vibrated = false;
    }

    public void setFocusParam(int value) {
        focusParam = value;
    }

    public void setExposureParam(int value) {
        exposureParam = value;
    }

    /**
     * Every feature can be used.
     */
    public boolean isAvailable(FujiFeature feature) {
        return true;
    }
}
