/*
 * A RelativeLayout subclass with no behaviour of its own, offering only the code and XML-inflation
 * constructors.
 */
package com.prilaren.procamera.function.pano;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Panorama panel of the camera screen.
 */
public class PanoramaLayout extends RelativeLayout {

    public PanoramaLayout(Context context) {
        super(context);
    }

    public PanoramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
