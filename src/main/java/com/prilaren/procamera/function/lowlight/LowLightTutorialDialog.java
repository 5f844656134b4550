package com.prilaren.procamera.function.lowlight;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;
import app.util.ScreenUtils;

/**
 * Tells the user, on the first use of low light, to hold the phone still; a tap closes it.
 */
public class LowLightTutorialDialog extends BaseDialog {

    public LowLightTutorialDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        int pad = ScreenUtils.dpToPx(20);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundResource(R.drawable.shape_toast_bg);
        text.setText(R.string.low_light_tutorial_tip);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
