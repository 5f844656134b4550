/*
 * Payload with an enabled flag and the sid and cid ints.
 */
package com.prilaren.jalrodex.data.model;

public class CheckSurveyNeededResponseData {
    public boolean enabled;
    public int sid;
    public int cid;
}
