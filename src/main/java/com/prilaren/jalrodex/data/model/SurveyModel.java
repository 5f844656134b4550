/*
 * A survey: sid, start and end times, samplePro and its content list.
 */
package com.prilaren.jalrodex.data.model;

import java.util.List;

public class SurveyModel {
    public int sid;
    public long startTime;
    public long endTime;
    public int samplePro;
    public List<SurveyContent> svContents;
}
