package com.prilaren.procamera.bean;

import android.graphics.Point;

import e.f.a.a.o;

import java.util.List;

/**
 * Text for an intro entry. The getLocal* getters return an empty string when their field is null.
 */
public class FilterIntro {

    public String name;
    public LocalizedName title;
    public LocalizedName desc;
    public LocalizedName btnDesc;    //按钮描述
    public List<String> images;
    public List<String> keywords;    // 关键词

    /**
     * Default aspect ratio of 600 by 735, so images come out taller than wide (735/600 = 1.225).
     * Each instance gets its own Point.
     */
    public Point ratio = new Point(600,735);  //图片的宽高比

    @o
    public String getLocalTitle() {
        return title == null ? "" : title.getName();
    }

    @o
    public String getLocalDesc() {
        return desc == null ? "" : desc.getName();
    }

    @o
    public String getLocalBtnDesc() {
        return btnDesc == null ? "" : btnDesc.getName();
    }
}
