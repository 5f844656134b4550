package com.prilaren.jalrodex.data.model;

/**
 * resultCode 100 means the request was handled; data 1 means the answers were stored.
 */
public class SendSurveyAnsResponse {
    public int resultCode;
    public int data;
}
