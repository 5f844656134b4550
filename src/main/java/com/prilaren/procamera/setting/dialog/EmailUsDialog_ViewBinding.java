package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import d.b.b_2;
import d.b.d_2;

/**
 * Hooks the email dialog's two copy buttons and its cancel icon, found by id under source, to
 * click listeners.
 */
public class EmailUsDialog_ViewBinding implements Unbinder {

    public EmailUsDialog_ViewBinding(final EmailUsDialog target, View source) {

        View viewll_email_address_copy_btn = d_2.a(source, R.id.ll_email_address_copy_btn, "method 'onClickCopy'");

        viewll_email_address_copy_btn.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                throw null;
            }

        });

        // The address and title copy buttons are both bound to the same handler name, onClickCopy.
        View viewll_email_title_copy_btn = d_2.a(source, R.id.ll_email_title_copy_btn, "method 'onClickCopy'");

        viewll_email_title_copy_btn.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                throw null;
            }

        });

        View viewiv_email_cancel = d_2.a(source, R.id.iv_email_cancel, "method 'onClickCancel'");

        viewiv_email_cancel.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                throw null;
            }

        });

    }
}
