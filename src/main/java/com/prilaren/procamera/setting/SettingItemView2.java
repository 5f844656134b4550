package com.prilaren.procamera.setting;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Settings row of the settings sub-pages; looks and works like SettingItemView.
 */
public class SettingItemView2 extends SettingItemView {

    public SettingItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
