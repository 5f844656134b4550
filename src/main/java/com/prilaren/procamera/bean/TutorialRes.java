/*
 * Plain data holder for a mode's id, texts and before/after image strings.
 */
package com.prilaren.procamera.bean;

public class TutorialRes {
    public int id;
    public String modeName;
    public String modeDesc;
    public String beforeImage;
    public String afterImage;
}
