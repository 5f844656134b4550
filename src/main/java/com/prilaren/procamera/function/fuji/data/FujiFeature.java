/*
 * One entry in the Fuji feature tab list: a FujiType code, a display name, an icon resource and,
 * for parameter entries, a parameter id. Each type test compares the stored code, and all are
 * marked @JsonIgnore so Jackson does not treat them as properties.
 */
package com.prilaren.procamera.function.fuji.data;

import com.prilaren.procamera.function.fuji.data.FujiConfig.FujiType;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FujiFeature {
    public int type;
    public String name;
    public int iconId;
    /**
     * -1 means no parameter; the three-argument constructor leaves it at -1.
     */
    public long paramId = -1;

    @JsonIgnore
    public boolean isPreset() {
        return type == FujiType.Preset;
    }

    @JsonIgnore
    public boolean isFilter() {
        return type == FujiType.Filter;
    }

    @JsonIgnore
    public boolean isEv() {
        return type == FujiType.Ev;
    }

    @JsonIgnore
    public boolean isParam() {
        // A Param entry made with the three-argument constructor has no id and so reports false
        // here.
        return type == FujiType.Param && paramId != -1;
    }

    @JsonIgnore
    public boolean isWB() {
        return type == FujiType.WB;
    }

    @JsonIgnore
    public boolean isWBs() {
        return type == FujiType.WBs;
    }

    @JsonIgnore
    public boolean isWarmColor() {
        return type == FujiType.WarmColor;
    }

    @JsonIgnore
    public boolean isColdColor() {
        return type == FujiType.ColdColor;
    }

    @JsonIgnore
    public boolean isReset() {
        return type == FujiType.Reset;
    }

    @JsonIgnore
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
