package com.prilaren.procamera.function.slow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Slow-shutter panel of the camera screen.
 */
public class SlowShutterLayout extends RelativeLayout {

    public SlowShutterLayout(Context context) {
        super(context);
    }

    public SlowShutterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
