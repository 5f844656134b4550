/*
 * Five scale mode constants, with ordinals 0 to 4 in declaration order.
 */
package app.util;

public enum ScaleType {
    CENTER_CROP, START_CROP, END_CROP, FIT_CENTER, FIT_XY
}
