package com.prilaren.procamera.bean.filter.entity;

/**
 * One adjustment step: its name and parameter values.
 */
public class Adjust {
    public String adjustName;
    public float[] values;
}
