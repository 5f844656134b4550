/*
 * Header list item that holds the survey's title and desc text.
 */
package com.prilaren.jalrodex.data.model;

public class RvHeadItem extends RvBaseItem {
    public String title;
    public String desc;
}
