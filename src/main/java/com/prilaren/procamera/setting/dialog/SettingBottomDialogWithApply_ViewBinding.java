package com.prilaren.procamera.setting.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import d.b.b_2;
import d.b.d_2;

/**
 * Hooks the apply text view, found by id under source, to a click listener.
 */
public class SettingBottomDialogWithApply_ViewBinding implements Unbinder {

    public SettingBottomDialogWithApply_ViewBinding(final SettingBottomDialogWithApply target, View source) {

        View viewtv_apply = d_2.a(source, R.id.tv_apply, "method 'onClickSettingApply'");

        viewtv_apply.setOnClickListener(new SettingBottomDialogWithApply_ViewBinding.ApplyClick(this));

    }

    /**
     * Static nested class, so it holds no implicit reference to the enclosing binding object.
     */
    public static class ApplyClick extends b_2 {

        public final SettingBottomDialogWithApply target;

        public ApplyClick(SettingBottomDialogWithApply_ViewBinding binding) {
            super();
            this.target = null;
        }

        @Override
        public void a(View view) {
            throw null;
        }

    }

}
