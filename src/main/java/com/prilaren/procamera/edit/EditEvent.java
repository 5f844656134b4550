/*
 * Wraps an int type code in an event object: six static codes, 1 to 6, each paired with one shared
 * EVENT_ instance built from it at class load. The codes are not final, so changing one later
 * leaves the type stored in its shared instance unchanged.
 */
package com.prilaren.procamera.edit;

public class EditEvent {
    public static int UPDATE_RENDER_ONLY = 1;
    public static int UPDATE_UI_ONLY = 2;
    public static int UPDATE_UI_ALL = 3;

    public static int CROP_CLICK = 4;
    public static int FEATURE_SELECT = 5;
    public static int PLAYER_TIME = 6;

    public static final EditEvent EVENT_UPDATE_RENDER = new EditEvent(UPDATE_RENDER_ONLY);
    public static final EditEvent EVENT_UPDATE_UI = new EditEvent(UPDATE_UI_ONLY);
    public static final EditEvent EVENT_UPDATE_ALL = new EditEvent(UPDATE_UI_ALL);
    public static final EditEvent EVENT_CROP_CLICK = new EditEvent(CROP_CLICK);
    public static final EditEvent EVENT_FEATURE_ANIM = new EditEvent(FEATURE_SELECT);
    public static final EditEvent EVENT_PLAYER_TIME = new EditEvent(PLAYER_TIME);

    public int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
