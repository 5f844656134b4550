/*
 * Binds the Apply text of the seek bar sheet to onClickSettingApply through a named debouncing
 * listener. Binding fails if tv_apply is missing, and unbind leaves the listener attached.
 */
package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingBottomSeekbarDialog_ViewBinding implements Unbinder {

    public SettingBottomSeekbarDialog_ViewBinding(final SettingBottomSeekbarDialog target, View source) {

        View viewtv_apply = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClickSettingApply'");

        viewtv_apply.setOnClickListener(new SettingBottomSeekbarDialog_ViewBinding.ApplyClick(target));

    }

    /**
     * Forwards each accepted click to the dialog. Its parent drops a repeat click that comes
     * before the first is handled.
     */
    public static class ApplyClick extends DebouncingOnClickListener {

        public final SettingBottomSeekbarDialog target;

        public ApplyClick(SettingBottomSeekbarDialog target) {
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
