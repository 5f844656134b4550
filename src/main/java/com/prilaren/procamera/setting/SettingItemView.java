package com.prilaren.procamera.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

/**
 * One settings row: a title (android:text in the layout), a value on the right and an optional
 * on/off switch.
 */
public class SettingItemView extends RelativeLayout {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final TextView titleText;
    public final TextView valueText;
    public final ImageView switchIcon;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        titleText = findViewById(R.id.tv_setting_item_title);
        valueText = findViewById(R.id.tv_setting_item_value);
        switchIcon = findViewById(R.id.iv_setting_item_switch);
        int title = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (title != 0) {
            titleText.setText(title);
        }
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setValue(CharSequence value) {
        valueText.setText(value);
        valueText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the switch in the given state; a row with a switch shows no value.
     */
    public void setChecked(boolean checked) {
        switchIcon.setVisibility(View.VISIBLE);
        switchIcon.setSelected(checked);
        valueText.setVisibility(View.GONE);
    }

    public boolean isChecked() {
        return switchIcon.isSelected();
    }
}
