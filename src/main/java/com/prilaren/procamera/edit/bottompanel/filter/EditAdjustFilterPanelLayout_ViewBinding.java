/*
 * Attaches a debouncing click listener to the panel's iv_filter_none view, so a tap on it calls
 * resetSelection and clears the chosen filter. findRequiredView throws if that view is absent.
 * unbind does nothing, so the listener stays attached.
 */
package com.prilaren.procamera.edit.bottompanel.filter;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditAdjustFilterPanelLayout_ViewBinding implements Unbinder {

    public EditAdjustFilterPanelLayout_ViewBinding(EditAdjustFilterPanelLayout target, View source) {
        Utils.findRequiredView(source, R.id.iv_filter_none, "method 'onClickIvFilterNone'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.resetSelection();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
