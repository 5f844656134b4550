/*
 * Groups four tone curves, one for the combined RGB channel and one each for red, green and blue,
 * plus a colorType that getValue uses to pick one of them. The no-argument constructor runs init,
 * which builds four identity curves. The copy constructor copies each curve through the CurveValue
 * copy constructor. isDefaultValue() computes its answer from the curves' touch points, while the
 * isDefaultValue field is written only by init, the copy constructor and setDefaultValue.
 */
package com.prilaren.kolorofilter.entity;

/**
 * 色彩曲线调整参数
 */
public class CurvePointsInfo {
    public CurveValue rgbValue;
    public CurveValue redValue;
    public CurveValue greenValue;
    public CurveValue blueValue;

    /**
     * AdjustRenderArgs.isTheSameValueToRender compares this value. 0 selects the RGB curve in
     * getValue.
     */
    public int colorType;
    public boolean isDefaultValue;// 当前曲线调整结果为初始值

    public CurvePointsInfo() {
        init();
    }

    /**
     * Each curve gets new point lists, so edits to the copy leave data untouched. The flag takes
     * data's computed isDefaultValue(), not its field.
     */
    public CurvePointsInfo(CurvePointsInfo data){
        rgbValue = new CurveValue(data.getRgbValue());
        redValue = new CurveValue(data.getRedValue());
        greenValue = new CurveValue(data.getGreenValue());
        blueValue = new CurveValue(data.getBlueValue());
        colorType = data.getColorType();
        isDefaultValue = data.isDefaultValue();
    }

    public void init() {
        rgbValue = new CurveValue();
        rgbValue.init();
        redValue = new CurveValue();
        redValue.init();
        greenValue = new CurveValue();
        greenValue.init();
        blueValue = new CurveValue();
        blueValue.init();
        colorType = 0;
        isDefaultValue = true;
    }

    /**
     * Empties the point lists of all four curves in place; reset refills them.
     */
    public void clear(){
        rgbValue.clear();
        redValue.clear();
        greenValue.clear();
        blueValue.clear();
    }

    /**
     * Puts every curve back to the two-point identity line and colorType to 0. The isDefaultValue
     * field keeps its old value.
     */
    public void reset() {
        rgbValue.reset();
        redValue.reset();
        greenValue.reset();
        blueValue.reset();
        colorType = 0;
    }

    // 判断当前调整结果是否为初始值
    public boolean isDefaultValue() {
        // True only when every touch point on all four curves lies exactly on the diagonal.
        return rgbValue.isDefaultValue() &&
                redValue.isDefaultValue() &&
                greenValue.isDefaultValue() &&
                blueValue.isDefaultValue();
    }

    public void copyValueTo(CurvePointsInfo curvePointData) {

    }

    // 1为红，2为绿，3为蓝，其余为RGB
    public CurveValue getValue(int colorType) {
        switch (colorType) {
            case 1:
                return redValue;
            case 2:
                return greenValue;
            case 3:
                return blueValue;
            default:
                return rgbValue;
        }
    }

    public CurveValue getRgbValue() {
        return rgbValue;
    }

    public void setRgbValue(CurveValue rgbValue) {
        this.rgbValue = rgbValue;
    }

    public CurveValue getRedValue() {
        return redValue;
    }

    public void setRedValue(CurveValue redValue) {
        this.redValue = redValue;
    }

    public CurveValue getGreenValue() {
        return greenValue;
    }

    public void setGreenValue(CurveValue greenValue) {
        this.greenValue = greenValue;
    }

    public CurveValue getBlueValue() {
        return blueValue;
    }

    public void setBlueValue(CurveValue blueValue) {
        this.blueValue = blueValue;
    }

    /**
     * Sets the field alone; isDefaultValue() does not read it.
     */
    public void setDefaultValue(boolean defaultValue) {
        isDefaultValue = defaultValue;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }
}
