package com.prilaren.jalrodex.data.model;

import java.util.List;

/**
 * type: 1 single choice, 2 multiple choice, 3 free text.
 */
public class RvQuestionItem extends RvBaseItem {
    public int type;
    public String title;
    public String imgUrl;
    public boolean requireAsk;
    public boolean random;
    public List<Option> options;
}
