/*
 * Request body naming a survey by its sid and cid.
 */
package com.prilaren.jalrodex.data.model;

public class SurveyOpenedTimesRequest {
    public int sid;
    public int cid;
}
