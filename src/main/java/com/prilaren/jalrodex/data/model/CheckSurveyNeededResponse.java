/*
 * Response wrapper: int resultCode plus a CheckSurveyNeededResponseData payload.
 */
package com.prilaren.jalrodex.data.model;

public class CheckSurveyNeededResponse {
    public int resultCode;
    public CheckSurveyNeededResponseData data;
}
