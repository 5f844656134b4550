package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import d.b.b_2;
import d.b.d_2;

/**
 * Hooks the reminder's two buttons, found by id under source, to click listeners.
 */
public class BLReminderDialog_ViewBinding implements Unbinder {

    public BLReminderDialog_ViewBinding(final BLReminderDialog target, View source) {

        // The string passed with each id names the handler this view is meant to reach.
        View viewll_dont_show_again = d_2.a(source, R.id.ll_dont_show_again, "method 'onClickDontShowAgain'");

        viewll_dont_show_again.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                throw null;
            }

        });

        View viewtv_reminder_ok = d_2.a(source, R.id.tv_reminder_ok, "method 'onClickTlTutorialPart3OK'");

        viewtv_reminder_ok.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                throw null;
            }

        });

    }
}
