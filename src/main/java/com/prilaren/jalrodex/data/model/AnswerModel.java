/*
 * Data holder for one answer: int type, title and selOp strings.
 */
package com.prilaren.jalrodex.data.model;

public class AnswerModel {
    public int type;
    public String title;
    public String[] selOp;
}
