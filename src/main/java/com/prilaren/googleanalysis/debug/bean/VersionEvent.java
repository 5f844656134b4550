package com.prilaren.googleanalysis.debug.bean;

import android.text.TextUtils;

/**
 * An event name under an app version; active while the debug view watches it.
 */
public class VersionEvent {
    public String version;
    public String event;
    public boolean active;

    public VersionEvent() {
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }

    public boolean equalsObj(VersionEvent other) {
        return other != null && TextUtils.equals(version, other.version) && TextUtils.equals(event, other.event);
    }
}
