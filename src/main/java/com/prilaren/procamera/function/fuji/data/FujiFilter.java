/*
 * A composite filter with extra Fuji display fields. An entry without an icon name counts as a
 * preset filter, one without a lut counts as already downloaded, and the display name prefers the
 * abbreviation over the full title.
 */
package com.prilaren.procamera.function.fuji.data;

import android.text.TextUtils;

import com.prilaren.procamera.bean.filter.CompositeFilter;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * FUJI 滤镜类，继承于组合滤镜类
 */
public class FujiFilter extends CompositeFilter {

    public String icon;                 // 图标名称
    public String titleF;                   // 滤镜全名
    public String abbr;                 // 缩写
    public String descF;                // 滤镜描述

    @JsonIgnore
    public boolean isPresetFilter() {
        return TextUtils.isEmpty(icon);
    }

    /**
     * Excluded from JSON, so it stays 0 unless code assigns it after loading.
     */
    @JsonIgnore
    public int iconId;

    @Override
    @JsonIgnore
    public boolean checkResDownloaded() {
        if (TextUtils.isEmpty(lut)) {   // 没有lut文件不需要下载
            return true;
        }
        return super.checkResDownloaded();
    }

    @Override
    @JsonIgnore
    public String getDisplayName() {
        // An empty or null abbreviation falls back to titleF, which may itself be null.
        if (TextUtils.isEmpty(abbr)) {
            return titleF;
        } else {
            return abbr;
        }
    }
}
