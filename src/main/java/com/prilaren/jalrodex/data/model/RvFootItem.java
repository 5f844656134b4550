/*
 * Footer list item that carries only the closing endText string.
 */
package com.prilaren.jalrodex.data.model;

public class RvFootItem extends RvBaseItem {
    public String endText;
}
