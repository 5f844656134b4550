package com.prilaren.procamera.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.SettingsPrefs;

import app.ui.input.BaseDialog;

public class BLReminderDialog extends BaseDialog {

    /**
     * Protected, so only classes in this package or subclasses can use this constructor.
     */
    protected BLReminderDialog() {
        super(null, 0);
    }

    public String flagKey;
    public View checkIcon;
    public boolean dontShowAgain;

    /**
     * A reminder with "don't show again": when that is ticked, OK stores true under flagKey, and
     * shouldShow(flagKey) is false from then on.
     */
    public BLReminderDialog(Context context, String message, String flagKey) {
        super(context);
        this.flagKey = flagKey;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bl_reminder, null);
        ((TextView) view.findViewById(R.id.tv_reminder_content)).setText(message);
        checkIcon = view.findViewById(R.id.iv_dont_show_again);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public static boolean shouldShow(String flagKey) {
        return !SettingsPrefs.getInstance().getFlag(flagKey, false);
    }

    public void onClickDontShowAgain(View view) {
        dontShowAgain = !dontShowAgain;
        checkIcon.setSelected(dontShowAgain);
    }

    public void onClickTlTutorialPart3OK(View view) {
        if (dontShowAgain) {
            SettingsPrefs.getInstance().setFlag(flagKey, true);
        }
        dismiss();
    }
}
