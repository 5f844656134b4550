/*
 * Request body carrying sid, rc and lc for the survey-needed check.
 */
package com.prilaren.jalrodex.data.model;

public class CheckSurveyNeededRequest {
    public int sid;
    public String rc;
    public String lc;
}
