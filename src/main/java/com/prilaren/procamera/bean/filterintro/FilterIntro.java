/*
 * Holds one intro entry mapped by Jackson: its name, localized title, description and button text,
 * image names, keywords, and an image width-to-height ratio. The local getters are marked
 * @JsonIgnore so Jackson does not treat them as properties. Each falls back to an empty string
 * when its localized field is null. getIntroUrl picks between a bundled asset and a resolved
 * remote URL.
 */
package com.prilaren.procamera.bean.filterintro;

import android.graphics.Point;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.LocalizedName;

import app.util.AssetUtil;
import app.util.UrlBuilder;

import java.util.List;

public class FilterIntro {

    public String name;
    public LocalizedName title;
    public LocalizedName desc;
    public LocalizedName btnDesc;    //按钮描述
    public List<String> images;
    public List<String> keywords;    // 关键词

    /**
     * Default width and height for the intro image ratio; 600 by 735 gives a width/height of about
     * 0.816, slightly taller than wide.
     */
    public Point ratio = new Point(600,735);  //图片的宽高比

    @JsonIgnore
    public String getLocalTitle() {
        return title == null ? "" : title.getName();
    }

    @JsonIgnore
    public String getLocalDesc() {
        return desc == null ? "" : desc.getName();
    }

    @JsonIgnore
    public String getLocalBtnDesc() {
        return btnDesc == null ? "" : btnDesc.getName();
    }

    /**
     * An intro image: the bundled asset filter/intro/&lt;image&gt; when present, else its URL.
     */
    @JsonIgnore
    public String getIntroUrl(String image) {
        String path = "filter/intro/" + image;
        // The asset is checked on every call, so a bundled file always wins over the remote path
        // built from the same relative name.
        if (AssetUtil.assetExists(App.appContext, path)) {
            return "file:///android_asset/" + path;
        }
        return UrlBuilder.resolveUrl(path);
    }
}
