/*
 * Wraps the adjustment value map held by an AdjustRenderArgs. It provides reads with several
 * fallback rules, plain writes, and saving values to AdjustPrefs under the "iphone" namespace. The
 * map is taken from renderArgs at construction, and the adapter and seek bar logic read and write
 * through the same instance.
 */
package app.iphone.adjust;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit2.EditValues;
import app.edit.adjust.list.AdjustParam;
import app.misc.adjust.AdjustPrefs;

import java.util.Map;

public class AdjustValues {
    /**
     * When false, the adapter shows the "on" dot for id 10002.
     */
    public boolean enabled = true;
    public final Map<Long, Double> adjustValuesMap;
    public AdjustParam selectedItem;
    public AdjustRenderArgs renderArgs;

    public AdjustValues(AdjustRenderArgs renderArgs) {
        this.renderArgs = renderArgs;
        this.adjustValuesMap = renderArgs.getAdjustValuesMap();
    }

    public double getValueOr(long paramId, double def) {
        Double val = adjustValuesMap.get(paramId);
        return val != null ? val : def;
    }

    /**
     * Converts the stored value, or the default from getValue, to a seekbar integer. Id 10004 is
     * then halved and truncated, so a seekbar value of 41 is shown as 20.
     */
    public int getAdjustedValue(long paramId) {
        int value = EditValues.toSeekbarValue(paramId, getValue(paramId));
        // 10004 的显示值减半
        if (paramId == 10004L) {
            return (int) (value * 0.5f);
        }
        return value;
    }

    /**
     * Same lookup rule as getValueOr: a null or missing entry yields the supplied fallback.
     */
    public double getValueOrDefault(long paramId, double defValue) {
        Double val = adjustValuesMap.get(paramId);
        if (val == null) {
            return defValue;
        }
        return val;
    }

    /**
     * A missing entry falls back to EditValues.defaultValue for that id.
     */
    public double getValue(long paramId) {
        Double val = adjustValuesMap.get(paramId);
        if (val != null) {
            return val;
        } else {
            return EditValues.defaultValue(paramId);
        }
    }

    public void setValue(long paramId, double value) {
        adjustValuesMap.put(paramId, value);
    }

    /**
     * Saves one value, falling back to the default if it is unset, under the "iphone" namespace.
     */
    public void reportValue(long paramId) {
        AdjustPrefs.putParam("iphone", paramId, getValue(paramId));
    }

    public void reportAllValues() {
        Map<Long, Double> map = this.adjustValuesMap;
        if (map == null) {
            return;
        }
        // The loop ends at the first entry with a null key or value. Entries visited after that
        // point in iteration order are not saved.
        for (Map.Entry<Long, Double> entry : map.entrySet()) {
            Long key = entry.getKey();
            Double val = entry.getValue();
            if (key == null || val == null) {
                break;
            }
            AdjustPrefs.putParam("iphone", key.longValue(), val.doubleValue());
        }
    }
}
