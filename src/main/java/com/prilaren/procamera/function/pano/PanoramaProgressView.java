/*
 * A plain View subclass with no drawing or state of its own, offering only the code and XML
 * constructors.
 */
package com.prilaren.procamera.function.pano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress strip of the panorama panel.
 */
public class PanoramaProgressView extends View {

    public PanoramaProgressView(Context context) {
        super(context);
    }

    public PanoramaProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
