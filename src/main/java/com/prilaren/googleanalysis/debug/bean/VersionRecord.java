/*
 * Keeps the events of one version without duplicates. addEvent(String) wraps a name in this
 * record's version. addEvent(VersionEvent) creates the list on first use and skips any event whose
 * version and name match one already held. activeEvents sets the active flag of every held event,
 * and does nothing while the list is null.
 */
package com.prilaren.googleanalysis.debug.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The events seen under one app version, each once.
 */
public class VersionRecord {
    public String version;
    public List<VersionEvent> eventList;

    public void addEvent(String event) {
        addEvent(new VersionEvent(version, event));
    }

    public void addEvent(VersionEvent versionEvent) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        for (VersionEvent item : eventList) {
            if (item.equalsObj(versionEvent)) {
                return;
            }
        }
        eventList.add(versionEvent);
    }

    public void activeEvents(boolean active) {
        if (eventList == null) {
            return;
        }
        for (VersionEvent item : eventList) {
            item.active = active;
        }
    }
}
