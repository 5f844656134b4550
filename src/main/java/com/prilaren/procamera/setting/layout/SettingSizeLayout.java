/*
 * Builds a settings row that shows a title and the chosen capture size, reusing the settings-item
 * layout. The title comes from android:text in the XML, and setValue replaces the size text.
 */
package com.prilaren.procamera.setting.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.procamera.setting.SettingItemView;
import com.risingcabbage.hd.camera.cn.R;

/**
 * Settings row for a capture size: the title (android:text in the layout) and the chosen size.
 */
public class SettingSizeLayout extends RelativeLayout {
    public final TextView titleText;
    public final TextView valueText;

    public SettingSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        titleText = findViewById(R.id.tv_setting_item_title);
        valueText = findViewById(R.id.tv_setting_item_value);
        // The value is 0 when attrs is null or android:text is not a resource reference. In that
        // case the layout's own title is kept.
        int title = attrs == null ? 0 : attrs.getAttributeResourceValue(SettingItemView.ANDROID_NS, "text", 0);
        if (title != 0) {
            titleText.setText(title);
        }
    }

    public void setValue(CharSequence value) {
        // Only the text changes. The value view's visibility stays as the layout sets it.
        valueText.setText(value);
    }
}
