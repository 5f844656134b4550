/*
 * Answer submission body: sid, cid, rc, lc, device and osVer strings, plus the AnswerModel list.
 */
package com.prilaren.jalrodex.data.model;

import java.util.List;

public class SendSurveyAnsRequest {
    public String sid;
    public String cid;
    public String rc;
    public String lc;
    public String device;
    public String osVer;
    public List<AnswerModel> answers;
}
