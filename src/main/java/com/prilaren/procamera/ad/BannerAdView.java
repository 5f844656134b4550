package com.prilaren.procamera.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Slot in a screen layout that holds the banner ad.
 */
public class BannerAdView extends RelativeLayout {

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
