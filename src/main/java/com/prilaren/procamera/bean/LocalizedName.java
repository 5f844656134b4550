/*
 * Stores a name in two languages under the JSON keys en and zh. getName returns zh whether or not
 * the build is a release, setName writes zh in both cases, and @JsonIgnore keeps name out of JSON.
 */
package com.prilaren.procamera.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import app.util.AppUtil;

import java.io.Serializable;

public class LocalizedName implements Serializable {

    @JsonProperty("en")
    public String en;

    @JsonProperty("zh")
    public String zh;

    @JsonIgnore
    public String getName() {
        boolean release = AppUtil.isReleaseBuild();
        if (release) {
            return zh;
        }
        return zh;
    }


    @JsonIgnore
    public void setName(String name) {
        if (AppUtil.isReleaseBuild()) {
            zh = name;
        }
        zh = name;
    }
}
