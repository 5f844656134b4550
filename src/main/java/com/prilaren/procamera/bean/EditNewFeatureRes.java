/*
 * Groups an image string with three int ids for title, description and icon, all set by the
 * constructor.
 */
package com.prilaren.procamera.bean;

public class EditNewFeatureRes {
    public String image;
    public int titleId;
    public int descId;
    public int iconId;

    public EditNewFeatureRes(String image, int titleId, int descId, int iconId) {
        this.image = image;
        this.titleId = titleId;
        this.descId = descId;
        this.iconId = iconId;
    }
}
