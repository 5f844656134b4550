/*
 * Jackson-mapped data for a preset intro: its name, localized title and description, image names
 * and keywords. The @JsonIgnore getters return an empty string when the localized field is null.
 */
package com.prilaren.procamera.function.fuji.data;

import com.prilaren.procamera.bean.LocalizedName;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * 富士预设的介绍
 */
public class FujiPresetIntro {
    public String name;
    public LocalizedName title;
    public LocalizedName desc;
    public List<String> images;
    public List<String> keywords;

    @JsonIgnore
    public String getLocalTitle() {
        return title == null ? "" : title.getName();
    }

    @JsonIgnore
    public String getLocalDesc() {
        return desc == null ? "" : desc.getName();
    }
}
