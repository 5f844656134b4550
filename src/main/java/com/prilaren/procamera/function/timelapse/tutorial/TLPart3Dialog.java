/*
 * Shows the last time-lapse tip as a vertical panel with an OK button and a don't-show-again
 * button. buildContent and addButton are static so TLTPart1Dialog can build its panel the same
 * way. Buttons appear below the text in the order they are added.
 */
package com.prilaren.procamera.function.timelapse.tutorial;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.SettingsPrefs;
import app.ui.input.BaseDialog;
import app.util.ScreenUtils;

/**
 * Last time-lapse tip: hold the phone still. "Don't show again" clears KEY_TL_DONT_SHOW_POP3.
 */
public class TLPart3Dialog extends BaseDialog {

    public TLPart3Dialog(Context context) {
        super(context);
        LinearLayout content = buildContent(context, R.string.tl_tutorial_part3);
        addButton(content, R.string.tl_tutorial_ok, this::dismiss);
        addButton(content, R.string.tl_tutorial_dont_show, () -> {
            // Writes the preference before closing, so the value is stored even if the dialog's
            // host goes away right after.
            SettingsPrefs.getInstance().prefs.mmkv.putBoolean("KEY_TL_DONT_SHOW_POP3", false);
            dismiss();
        });
        setContentView(content);
    }

    public static LinearLayout buildContent(Context context, int textRes) {
        // The text view is added first, so buttons added later stack beneath it.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtils.dpToPx(20);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundResource(R.drawable.shape_toast_bg);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(textRes);
        content.addView(text);
        return content;
    }

    /**
     * Each call adds one button at the bottom of the panel. Its Runnable runs on every tap.
     */
    public static void addButton(LinearLayout content, int textRes, Runnable onClick) {
        TextView button = new TextView(content.getContext());
        int pad = ScreenUtils.dpToPx(10);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFD23C);
        button.setText(textRes);
        button.setOnClickListener(v -> onClick.run());
        content.addView(button);
    }
}
