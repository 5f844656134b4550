/*
 * Connects the e-mail dialog's three buttons to its handlers: two copy buttons and one close icon.
 * A missing id fails when binding, and each click goes through a debouncing listener so a quick
 * double tap runs the handler once.
 */
package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EmailUsDialog_ViewBinding implements Unbinder {

    public EmailUsDialog_ViewBinding(final EmailUsDialog target, View source) {

        View viewll_email_address_copy_btn = Utils.findRequiredView(source, R.id.ll_email_address_copy_btn, "method 'onClickCopy'");

        viewll_email_address_copy_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCopy(v);
            }

        });

        // This button shares onClickCopy with the address button. The handler tells them apart
        // only by view id: this id copies the subject, and any other id copies the address.
        View viewll_email_title_copy_btn = Utils.findRequiredView(source, R.id.ll_email_title_copy_btn, "method 'onClickCopy'");

        viewll_email_title_copy_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCopy(v);
            }

        });

        // Closing only dismisses, and nothing is copied.
        View viewiv_email_cancel = Utils.findRequiredView(source, R.id.iv_email_cancel, "method 'onClickCancel'");

        viewiv_email_cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel(v);
            }

        });

    }

    @Override
    public void unbind() {
    }
}
