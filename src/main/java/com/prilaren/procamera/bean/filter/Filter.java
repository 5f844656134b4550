/*
 * Describes one downloadable filter whose name, lut, thumbnail, ratio, title and desc fields come
 * from JSON. The fields marked JsonIgnore are filled in code. Every path and URL getter joins
 * categoryName with the lut or thumbnail file name, so categoryName must be set before any of them
 * is called. The download state follows whether the local lut file exists, and updateDownloadState
 * re-checks that file.
 */
package com.prilaren.procamera.bean.filter;

import android.graphics.Point;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.LocalizedName;
import com.prilaren.procamera.util.download.DownloadState;

import app.util.UrlBuilder;

import java.io.File;

public class Filter {

    public String name;
    public String lut;
    public String thumbnail;
    @JsonIgnore
    public String categoryName; // 对应文件夹名称
    @JsonIgnore
    public DownloadState downloadState = DownloadState.FAIL;
    @JsonIgnore
    public float intensity = 0.6f;
    // null until FilterManager.initFilters copies the group's ratio
    public Point ratio;
    @JsonIgnore
    public boolean rateUs;
    public LocalizedName title;
    public LocalizedName desc;

    @JsonIgnore
    public String getTitle() {
        return title == null ? "" : title.getName();
    }

    @JsonIgnore
    public String getDesc() {
        return desc == null ? "" : desc.getName();
    }

    @JsonIgnore
    public String getDisplayName() {
        return getTitle();
    }

    @JsonIgnore
    public String getLutPath() {
        // For example, categoryName "warm" and lut "a.png" give <external files
        // dir>/filter/warm/lut/a.png.
        return App.appContext.getExternalFilesDir("filter") + "/" + categoryName + "/lut/" + lut;
    }

    @JsonIgnore
    public String getLutUrl() {
        return UrlBuilder.resolveUrl("filter/" + categoryName + "/lut/" + lut);
    }

    @JsonIgnore
    public String getThumbnailAssetPath() {
        return "filter/" + categoryName + "/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getThumbnailUrl() {
        return UrlBuilder.resolveUrl("filter/" + categoryName + "/thumbnail/" + thumbnail);
    }

    /**
     * The resource of a plain filter is its lut file; subclasses with other resources override
     * the three getRes* methods.
     */
    @JsonIgnore
    public String getResPath() {
        return getLutPath();
    }

    @JsonIgnore
    public String getResAssetPath() {
        return "filter/" + categoryName + "/lut/" + lut;
    }

    @JsonIgnore
    public String getResUrl() {
        return getLutUrl();
    }

    @JsonIgnore
    public boolean checkResDownloaded() {
        return new File(getResPath()).exists();
    }

    @JsonIgnore
    public boolean updateDownloadState() {
        // An existing file always wins and marks the filter SUCCESS.
        if (checkResDownloaded()) {
            downloadState = DownloadState.SUCCESS;
            return true;
        }

        // A missing file only downgrades SUCCESS to FAIL, and any other state is left as it is.
        if (downloadState == DownloadState.SUCCESS) {
            downloadState = DownloadState.FAIL;
        }
        return false;
    }

}
