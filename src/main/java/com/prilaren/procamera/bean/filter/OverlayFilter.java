package com.prilaren.procamera.bean.filter;

/**
 * A filter whose resource image (the file named by lut) is laid over the frame by scaleType and
 * blended by mode.
 */
public class OverlayFilter extends Filter {
    public String scaleType;
    public String mode;
    // the overlay's own opacity inside a CCD filter
    public float opacity = 1f;
}
