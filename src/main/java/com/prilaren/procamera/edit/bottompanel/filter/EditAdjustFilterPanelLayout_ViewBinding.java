package com.prilaren.procamera.edit.bottompanel.filter;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import d.b.b_2;
import d.b.d_2;

/**
 * Wires the none button of the filter panel.
 */
public class EditAdjustFilterPanelLayout_ViewBinding implements Unbinder {

    public EditAdjustFilterPanelLayout_ViewBinding(EditAdjustFilterPanelLayout target, View source) {
        d_2.a(source, R.id.iv_filter_none, "method 'onClickIvFilterNone'").setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                // Tapping the none button clears any selected filter. The boolean result is not
                // used.
                target.resetSelection();
            }
        });
    }
}
