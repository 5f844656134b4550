/*
 * A named preset: a filter name, target values for the adjust parameters, two colour effect values
 * and a thumbnail file name. isDef checks whether the current state matches the preset: first the
 * filter name, then each parameter read through getParamValue with a fixed id, then the warm and
 * cold values, returning false at the first mismatch. Numbers are compared through
 * BitmapUtils.isEqualDouble rather than with ==.
 */
package com.prilaren.procamera.function.fuji.data;

import com.prilaren.procamera.bean.filter.Filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.util.UrlBuilder;
import app.core.main.service.fuji.AdjustCallback;
import app.json.BitmapUtils;

import java.util.Objects;

/**
 * FUJI 预设类
 */
public class FujiPreset {
    public String name;         // 名字
    public String filter;

    public double wbB = 50d;
    public double wbR = 50d;
    public double clarify = 0d;
    public double sharpen = 0d;
    public double saturation = 50d;
    public double grain = 0d;
    public float hsl1 = 0.5f;
    public float hsl2 = 0.5f;

    public double brightness = 50d;
    public double highlight = 50d;
    public double shadow = 50d;

    public String thumbnail;

    /**
     * Not loaded from JSON; isDef compares by its name, so while it is unset the preset matches
     * only a state with no filter or a filter whose name is null.
     */
    @JsonIgnore
    public FujiFilter fujiFilter;

    @JsonIgnore
    public String getThumbnailAssetPath() {
        // The asset path and the URL share the same relative path; a null thumbnail yields a path
        // ending in "null".
        return "fuji/preset/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getThumbnailUrl() {
        return UrlBuilder.resolveUrl("fuji/preset/thumbnail/" + thumbnail);
    }

    @JsonIgnore
    private boolean notEqual(double current, double target) {
        return !BitmapUtils.isEqualDouble(current, target);
    }

    @JsonIgnore
    public boolean isDef(AdjustCallback state) {
        // With no state the preset is never treated as matching.
        if (state == null) {
            return false;
        }

        // 判断滤镜
        Filter stateFilter = state.getFilterSelection().filter;
        String currentFilter = stateFilter == null ? null : stateFilter.name;
        Filter targetFilter = fujiFilter;
        // Objects.equals treats two nulls as equal, so no filter on either side counts as a match.
        if (!Objects.equals(currentFilter, targetFilter != null ? targetFilter.name : null)) {
            return false;
        }

        // The white balance ids 2 and 10 do not appear among the parameter tabs built in
        // FujiConfig.
        if (notEqual(state, 2L, wbB)) {
            return false;
        }
        if (notEqual(state, 10L, wbR)) {
            return false;
        }
        if (notEqual(state, 36L, clarify)) {
            return false;
        }
        if (notEqual(state, 4L, sharpen)) {
            return false;
        }
        if (notEqual(state, 3L, saturation)) {
            return false;
        }
        if (notEqual(state, 12L, grain)) {
            return false;
        }
        if (notEqual(state, 0L, brightness)) {
            return false;
        }
        if (notEqual(state, 9L, highlight)) {
            return false;
        }
        if (notEqual(state, 8L, shadow)) {
            return false;
        }
        // The two hsl values are the warm and cold colour effects.
        if (notEqual(state.warmValue, hsl1)) {
            // hsl1 is a float widened to double before comparison; 0.5f widens to exactly 0.5.
            return false;
        }
        if (notEqual(state.coldValue, hsl2)) {
            return false;
        }

        return true;
    }

    @JsonIgnore
    private boolean notEqual(AdjustCallback state, long paramId, double target) {
        // A null state counts as a mismatch, which makes isDef return false.
        if (state == null) {
            return true;
        }
        return !BitmapUtils.isEqualDouble(state.getParamValue(paramId), target);
    }
}
