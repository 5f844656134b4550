package com.prilaren.procamera.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.procamera.App;
import com.prilaren.procamera.util.download.DownloadState;

import e.h.h.q1.UrlUtil;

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
    public String getLutPath() {
        // The local path and getLutUrl share the same category/lut/name layout, so a lut name
        // resolves to one place both locally and remotely.
        return App.context.getExternalFilesDir("filter") + "/" + categoryName + "/lut/" + lut;
    }

    @JsonIgnore
    public String getLutUrl() {
        return UrlUtil.wrapUrl("filter/" + categoryName + "/lut/" + lut);
    }

    @JsonIgnore
    public String getThumbnailAssetPath() {
        return "filter/" + categoryName + "/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getThumbnailUrl() {
        return UrlUtil.wrapUrl("filter/" + categoryName + "/thumbnail/" + thumbnail);
    }

    @JsonIgnore
    public boolean updateDownloadState() {
        if (new File(getLutPath()).exists()) {
            downloadState = DownloadState.SUCCESS;
            return true;
        }

        if (downloadState == DownloadState.SUCCESS) {
            downloadState = DownloadState.FAIL;
        }
        return false;
    }

}
