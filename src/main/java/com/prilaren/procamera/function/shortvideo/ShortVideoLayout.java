/*
 * A RelativeLayout subclass with no behaviour of its own, offering only the code and XML-inflation
 * constructors.
 */
package com.prilaren.procamera.function.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Short-video panel of the camera screen.
 */
public class ShortVideoLayout extends RelativeLayout {

    public ShortVideoLayout(Context context) {
        super(context);
    }

    public ShortVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
