package com.prilaren.googleanalysis.debug.bean;

/**
 * One analytics event as recorded by the debug store.
 */
public class EventRecord {
    public String event;
    public String version;
    public long recordTime;
}
