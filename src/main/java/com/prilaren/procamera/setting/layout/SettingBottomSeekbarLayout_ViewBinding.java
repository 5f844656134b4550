/*
 * Binds the Apply text of the seek bar overlay. A missing tv_apply fails when binding. Each
 * accepted click passes the layout's current progress to its applyCallback without hiding the
 * overlay. unbind leaves the listener attached.
 */
package com.prilaren.procamera.setting.layout;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingBottomSeekbarLayout_ViewBinding implements Unbinder {

    public SettingBottomSeekbarLayout_ViewBinding(SettingBottomSeekbarLayout target, View source) {
        View viewtv_apply = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClickSettingApply'");

        viewtv_apply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // applyCallback is read at click time, so a callback set after binding still
                // receives the value. When it is null, the click does nothing.
                if (target.applyCallback != null) {
                    target.applyCallback.accept(target.progress);
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
