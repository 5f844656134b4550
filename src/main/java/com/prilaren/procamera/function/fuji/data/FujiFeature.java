package com.prilaren.procamera.function.fuji.data;

import com.prilaren.procamera.function.fuji.data.FujiConfig.FujiType;

import e.f.a.a.o;

public class FujiFeature {
    public int type;
    public String name;
    public int iconId;
    /**
     * -1 means there is no parameter. Only the four-argument constructor sets another value.
     */
    public long paramId = -1;

    @o
    public boolean isPreset() {
        return type == FujiType.Preset;
    }

    @o
    public boolean isFilter() {
        return type == FujiType.Filter;
    }

    @o
    public boolean isEv() {
        return type == FujiType.Ev;
    }

    @o
    public boolean isParam() {
        // A Param feature built without a paramId does not count as a parameter.
        return type == FujiType.Param && paramId != -1;
    }

    @o
    public boolean isWB() {
        return type == FujiType.WB;
    }

    @o
    public boolean isWBs() {
        return type == FujiType.WBs;
    }

    @o
    public boolean isWarmColor() {
        return type == FujiType.WarmColor;
    }

    @o
    public boolean isColdColor() {
        return type == FujiType.ColdColor;
    }

    @o
    public boolean isReset() {
        return type == FujiType.Reset;
    }

    @o
    public boolean isClear() {
        return type == FujiType.Clear;
    }

    public FujiFeature(int type, String name, int iconId) {
        this.type = type;
        this.name = name;
        this.iconId = iconId;
    }

    public FujiFeature(int type, String name, int iconId, long paramId) {
        this.type = type;
        this.name = name;
        this.iconId = iconId;
        this.paramId = paramId;
    }

}
