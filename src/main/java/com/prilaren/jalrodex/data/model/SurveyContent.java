/*
 * One survey content: contentId, title, desc, end and after-submit texts, and its question items.
 */
package com.prilaren.jalrodex.data.model;

import java.util.List;

public class SurveyContent {
    public int contentId;
    public String title;
    public String desc;
    public String endText;
    public String afterSubmitText;
    public List<RvQuestionItem> quesList;
}
