/*
 * One answer choice: content text, image URL and selection flag.
 */
package com.prilaren.jalrodex.data.model;

public class Option {
    public String content;
    public String imgUrl;
    public boolean isSelected;
}
