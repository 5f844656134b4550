/*
 * Binds the Apply text of the list sheet to onClickSettingApply through a named debouncing
 * listener. tv_apply must exist in the view, or binding fails. unbind leaves the listener
 * attached.
 */
package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingBottomDialogWithApply_ViewBinding implements Unbinder {

    public SettingBottomDialogWithApply_ViewBinding(final SettingBottomDialogWithApply target, View source) {

        View viewtv_apply = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClickSettingApply'");

        viewtv_apply.setOnClickListener(new SettingBottomDialogWithApply_ViewBinding.ApplyClick(target));

    }

    /**
     * Holds the dialog and forwards each accepted click to it. Its parent drops a repeat click
     * that comes before the first one is handled.
     */
    public static class ApplyClick extends DebouncingOnClickListener {

        public final SettingBottomDialogWithApply target;

        public ApplyClick(SettingBottomDialogWithApply target) {
            super();
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            target.onClickSettingApply(view);
        }

    }

    @Override
    public void unbind() {
    }

}
