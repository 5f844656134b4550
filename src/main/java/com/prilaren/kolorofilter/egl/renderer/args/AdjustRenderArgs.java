/*
 * Holds one set of color-adjustment parameters for the renderer: a map of numeric adjustments
 * keyed by Long, 24 HSL values whose neutral value is 0.5, and a CurvePointsInfo with four tone
 * curves. The two change flags start true. setCurvePointData and updateHslValues set them again,
 * so a consumer can tell when curve or HSL data must be refreshed, and they are cleared through
 * their setters. The copy constructor and copyValueForm give this object its own curve objects and
 * map entries. isTheSameValue, isTheSameValueToRender and isTheSameAsAno compare parameter values
 * only, while equals and hashCode also include the disable and change flags.
 */
package com.prilaren.kolorofilter.egl.renderer.args;

import android.graphics.PointF;

import com.prilaren.kolorofilter.entity.CurvePointsInfo;
import com.prilaren.kolorofilter.entity.CurveValue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 存放调色参数
 */
public class AdjustRenderArgs {

    /**
     * copyValueForm resets keys 15, 7, 36 and 4 to 0.0 and every other key to 50.0.
     */
    public Map<Long, Double> adjustValuesMap = new HashMap<>();     // 基础调整参数
    /**
     * Fixed at 24 entries; copyValueForm and updateHslValues read exactly this many values from
     * their source arrays, so those arrays need at least 24.
     */
    public float[] hslValues = new float[24];                       // HSL调节的参数
    public CurvePointsInfo curvePointData;                          // 色彩曲线信息
    public boolean disabledRender;                                  // 当前是否禁用渲染
    public boolean disabledPartialAdjustRender;                     // 当前调色结果不可进行局部调色
    public boolean curvePointDatChanged;                            // 色彩曲线数据是否发生改变需要更新纹理
    public boolean hslValueChanged;                                 // hsl参数是否发生改变

    /**
     * A fresh instance reports its curve and HSL data as new. 0.5 is the neutral value that
     * isHslDefaultValue checks for.
     */
    public AdjustRenderArgs() {
        curvePointDatChanged = true;
        hslValueChanged = true;
        Arrays.fill(hslValues, 0.5f);
        curvePointData = new CurvePointsInfo();
        curvePointData.init();
    }

    /**
     * Copies values, not references: map entries go into this object's own map and the curve is
     * rebuilt through the CurvePointsInfo copy constructor. The source HSL array is copied at its
     * own length, so it must not be longer than 24. The disable flags are not taken from the
     * source and start false.
     */
    public AdjustRenderArgs(AdjustRenderArgs param) {
        curvePointDatChanged = true;
        hslValueChanged = true;
        System.arraycopy(param.getHslValues(), 0, hslValues, 0, param.getHslValues().length);
        for (Map.Entry<Long, Double> entry : param.getAdjustValuesMap().entrySet()) {
            this.adjustValuesMap.put(entry.getKey(), entry.getValue());
        }

        if (param.getCurvePointData() != null) {
            curvePointData = new CurvePointsInfo(param.getCurvePointData());
        } else {
            curvePointData = new CurvePointsInfo();
            curvePointData.init();
        }
    }

    /**
     * 数值拷贝
     */
    public void copyValueForm(AdjustRenderArgs param) {
        // Merges rather than replaces: keys that only this map holds keep their values unless the
        // source map is empty. The change flags are left as they are.
        for (Map.Entry<Long, Double> entry : param.getAdjustValuesMap().entrySet()) {
            this.adjustValuesMap.put(entry.getKey(), entry.getValue());
        }

        // An empty source map resets the keys already held here instead of keeping old values; for
        // example key 20 at 80.0 becomes 50.0 and key 7 at 30.0 becomes 0.0.
        if (param.getAdjustValuesMap().size() == 0) {
            for (Long l : adjustValuesMap.keySet()) {
                // 这几项的默认值为0，其余为50
                if (l == 15L || l == 7L || l == 36L || l == 4L) {
                    adjustValuesMap.put(l, 0.0);
                } else {
                    adjustValuesMap.put(l, 50.0);
                }
            }
        }
        System.arraycopy(param.getHslValues(), 0, hslValues, 0, hslValues.length);

        // Later edits to the source's curve do not reach this object, because the points are
        // copied into new lists.
        if (param.getCurvePointData() != null) {
            curvePointData = new CurvePointsInfo(param.getCurvePointData());
        } else {
            curvePointData = new CurvePointsInfo();
            curvePointData.init();
        }
    }

    public Map<Long, Double> getAdjustValuesMap() {
        return adjustValuesMap;
    }

    /**
     * Stores the given map itself, so later changes the caller makes to it show up here.
     */
    public void setAdjustValuesMap(Map<Long, Double> adjustValuesMap) {
        this.adjustValuesMap = adjustValuesMap;
    }

    public CurvePointsInfo getCurvePointData() {
        return this.curvePointData;
    }

    /**
     * Replacing the curve raises the curve change flag.
     */
    public void setCurvePointData(CurvePointsInfo curvePointData) {
        this.curvePointData = curvePointData;
        setCurvePointDatChanged(true);
    }

    public boolean isDisabledRender() {
        return disabledRender;
    }

    public void setDisabledRender(boolean disabledRender) {
        this.disabledRender = disabledRender;
    }

    public boolean isDisabledPartialAdjustRender() {
        return disabledPartialAdjustRender;
    }

    public void setDisabledPartialAdjustRender(boolean disabledPartialAdjustRender) {
        this.disabledPartialAdjustRender = disabledPartialAdjustRender;
    }

    public boolean isCurvePointDataChanged() {
        return curvePointDatChanged;
    }

    public void setCurvePointDatChanged(boolean curvePointDatChanged) {
        this.curvePointDatChanged = curvePointDatChanged;
    }

    /**
     * Returns the live array; writing into it directly does not raise hslValueChanged, whereas
     * updateHslValues does.
     */
    public float[] getHslValues() {
        return this.hslValues;
    }

    /**
     * Copies into the existing array, so references obtained from getHslValues see the new values.
     */
    public void updateHslValues(float[] hsl) {
        System.arraycopy(hsl, 0, hslValues, 0, hslValues.length);
        setHslValueChanged(true);
    }

    public boolean isHslValueChanged() {
        return hslValueChanged;
    }

    public void setHslValueChanged(boolean changed) {
        this.hslValueChanged = changed;
    }

    /**
     * True when every entry is within 0.001 of 0.5; for example 0.5005 still counts as default but
     * 0.502 does not. A null array counts as default.
     */
    public boolean isHslDefaultValue() {
        if (hslValues == null) {
            return true;
        }
        for (int i = 0; i < hslValues.length; i++) {
            if (Math.abs(hslValues[i] - 0.5f) > 0.001) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs equal map sizes and every key of the other map to map to an equal Double here, then
     * exact element-by-element HSL equality. Curves and flags are not compared here.
     */
    public boolean isTheSameValue(AdjustRenderArgs adjustParam) {
        Map<Long, Double> valueMap = adjustParam.getAdjustValuesMap();
        if (valueMap.size() != adjustValuesMap.size()) {
            return false;
        }

        for (Map.Entry<Long, Double> entry : valueMap.entrySet()) {
            Double aDouble = adjustValuesMap.get(entry.getKey());
            if (!entry.getValue().equals(aDouble)) {
                return false;
            }
        }

        float[] hslValues = adjustParam.getHslValues();

        return Arrays.equals(this.hslValues, hslValues);
    }

    /**
     * The curves are compared by value through isTheSameValueToRender. It returns false when
     * either curve data is null, even if both are.
     */
    public boolean isTheSameAsAno(AdjustRenderArgs adjustParam) {
        if (!isTheSameValue(adjustParam)) {
            return false;
        }
        if (curvePointData != null) {
            return adjustParam.getCurvePointData() != null && isTheSameValueToRender(adjustParam);
        }
        return false;
    }

    /**
     * 判断调色参数所描述的颜色表的渲染结果是否相同，供调色渲染使用
     */
    public boolean isTheSameValueToRender(AdjustRenderArgs adjustRenderParam) {
        // The adjustment values and HSL values must match first. The curves are then compared by
        // color type and by all four channels, each through equalsCurveValue.
        boolean theSameValue = isTheSameValue(adjustRenderParam);
        if (!theSameValue) {
            return false;
        }

        // With no curve here, the other side matches only if it has none either or its curve lies
        // on the identity diagonal, as CurvePointsInfo.isDefaultValue() decides.
        if (curvePointData == null) {
            return adjustRenderParam.curvePointData == null || adjustRenderParam.curvePointData.isDefaultValue();
        }

        // 判断曲线调整
        return curvePointData.getColorType() == adjustRenderParam.getCurvePointData().getColorType() &&
                equalsCurveValue(curvePointData.getRgbValue(), adjustRenderParam.getCurvePointData().getRgbValue()) &&
                equalsCurveValue(curvePointData.getRedValue(), adjustRenderParam.getCurvePointData().getRedValue()) &&
                equalsCurveValue(curvePointData.getGreenValue(), adjustRenderParam.getCurvePointData().getGreenValue()) &&
                equalsCurveValue(curvePointData.getBlueValue(), adjustRenderParam.getCurvePointData().getBlueValue());
    }

    /**
     * Null matches only null. Otherwise both curves must agree on isChanged() (more than two touch
     * points), on touch-point count, and on every touch point and sampled point by exact float
     * equality with no tolerance.
     */
    public boolean equalsCurveValue(CurveValue value1, CurveValue value2) {
        if (value1 == null && value2 == null) {
            return true;
        }
        if (value1 == null || value2 == null) {
            return false;
        }

        if (value1.isChanged() != value2.isChanged()) {
            return false;
        }

        if (value1.getTouchPoints().size() != value2.getTouchPoints().size()) {
            return false;
        }

        for (int i = 0; i < value1.getTouchPoints().size(); i++) {
            PointF point1 = value1.getTouchPoints().get(i);
            PointF point2 = value2.getTouchPoints().get(i);
            if (point1.x != point2.x) {
                return false;
            }
            if (point1.y != point2.y) {
                return false;
            }
        }
        // Walks value1's samples by index. getAllPoints() rebuilds a list that is null or empty
        // before it is read.
        for (int i = 0; i < value1.getAllPoints().size(); i++) {
            PointF point1 = value1.getAllPoints().get(i);
            PointF point2 = value2.getAllPoints().get(i);
            if (point1.x != point2.x) {
                return false;
            }
            if (point1.y != point2.y) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stricter than isTheSameValue: the disable and change flags take part, so two instances with
     * equal values where one is still flagged as changed are unequal. curvePointData is compared
     * through its own equals, not the point-by-point check.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || AdjustRenderArgs.class != obj.getClass())
            return false;
        AdjustRenderArgs argsObj = (AdjustRenderArgs) obj;

        return this.disabledRender == argsObj.disabledRender &&
                this.disabledPartialAdjustRender == argsObj.disabledPartialAdjustRender &&
                this.curvePointDatChanged == argsObj.curvePointDatChanged &&
                this.hslValueChanged == argsObj.hslValueChanged &&
                Objects.equals(this.curvePointData, argsObj.curvePointData) &&
                Objects.equals(this.adjustValuesMap, argsObj.adjustValuesMap) &&
                Arrays.equals(this.hslValues, argsObj.hslValues);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares. The array goes through Arrays.hashCode
        // because Objects.hash would use the array's identity hash.
        int result = Objects.hash(
                this.disabledRender,
                this.disabledPartialAdjustRender,
                this.curvePointData,
                this.curvePointDatChanged,
                this.adjustValuesMap,
                this.hslValueChanged);
        result = 31 * result + Arrays.hashCode(this.hslValues);
        return result;
    }

}
