/*
 * Wires the reminder dialog's two click targets. The "don't show again" row flips the tick, and
 * the OK text saves the flag when ticked and then dismisses. Each view is looked up with
 * findRequiredView, so a layout without either id fails when binding rather than on the first
 * click.
 */
package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BLReminderDialog_ViewBinding implements Unbinder {

    public BLReminderDialog_ViewBinding(final BLReminderDialog target, View source) {

        View viewll_dont_show_again = Utils.findRequiredView(source, R.id.ll_dont_show_again, "method 'onClickDontShowAgain'");

        // The debouncing listener ignores a second click that arrives before the first is handled,
        // so a double tap cannot toggle the tick twice.
        viewll_dont_show_again.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDontShowAgain(v);
            }

        });

        View viewtv_reminder_ok = Utils.findRequiredView(source, R.id.tv_reminder_ok, "method 'onClickTlTutorialPart3OK'");

        viewtv_reminder_ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTlTutorialPart3OK(v);
            }

        });

    }

    @Override
    public void unbind() {
    }
}
