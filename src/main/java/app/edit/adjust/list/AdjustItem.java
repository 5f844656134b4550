/*
 * Models one entry of the adjust feature list and groups it by its integer type: single groups for
 * types 0, 7 and 12, and sets for the ids in hslTypeIds and curveTypeIds. isDefault asks an
 * AdjustPresenter whether the entry still holds its starting values. For sets it compares each
 * param's current value with EditValues.defaultValue. The adapter uses that answer to show or hide
 * a change marker.
 */
package app.edit.adjust.list;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit2.AdjustPresenter;
import app.edit2.EditValues;
import app.json.BitmapUtils;

import java.util.Arrays;
import java.util.List;

public class AdjustItem {

    public int type;
    public int iconRes;
    public String title;
    public String useKey;
    public List<AdjustParam> params;
    public boolean usable;

    public AdjustItem(int type, String title, int iconRes) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }

    /**
     * Types in curveTypeIds and types 0, 7 and 12 are adjustable. Types in hslTypeIds, and any
     * other type, return false.
     */
    public boolean isAdjustable() {
        if (isCurveSet()){
            return true;
        }
        if (isBasic()) {
            return true;
        }
        if (isHsl()) {
            return true;
        }
        if (isCurve()) {
            return true;
        }
        return false;
    }

    /**
     * For a set, null or empty params count as default, and the first param that differs returns
     * false. Type 7 treats null render args as not default. Type 12 is default only while no
     * filter is set, and any other type is always default.
     */
    public boolean isDefault(AdjustPresenter adjustState) {
        if (isHslSet() || isCurveSet()) {
            if (params != null && !params.isEmpty()) {
                for (AdjustParam param : params) {
                    if (!BitmapUtils.isEqualDouble(
                            adjustState.getAdjustValue(param.paramId),
                            EditValues.defaultValue(param.paramId))) {
                        return false;
                    }
                }
            }

            return true;
        }
        if (isHsl()) {
            AdjustRenderArgs hsl = adjustState.renderArgs;
            return hsl != null && hsl.isHslDefaultValue();
        }
        if (isCurve()) {
            return adjustState.adjustData.filterParams.filter == null;
        }
        return true;
    }

    public boolean isBasic() {
        return type == 0;
    }

    public boolean isHsl() {
        return type == 7;
    }

    public boolean isCurve() {
        return type == 12;
    }

    /**
     * Fixed lists from Arrays.asList. contains boxes type, so type 9 matches this list while type
     * 7 does not.
     */
    public static final List<Integer> hslTypeIds = Arrays.asList(3, 4, 9, 10, 11);

    public boolean isHslSet() {
        return hslTypeIds.contains(type);
    }

    public static final List<Integer> curveTypeIds = Arrays.asList(1, 2, 5, 6, 8);

    public boolean isCurveSet() {
        return curveTypeIds.contains(type);
    }
}
