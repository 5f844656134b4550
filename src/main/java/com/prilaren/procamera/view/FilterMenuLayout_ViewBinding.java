/*
 * Wires a debounced click on the iv_filter_none view that clears the filter selection. The click
 * hides the intensity bar and clears saved intensities, deselects the filter adapter and sets
 * FilterManager's selected filter to null. findRequiredView fails when that view is absent, and
 * unbind does nothing.
 */
package com.prilaren.procamera.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.FilterManager;

public class FilterMenuLayout_ViewBinding implements Unbinder {

    public FilterMenuLayout_ViewBinding(FilterMenuLayout target, View source) {

        View view = Utils.findRequiredView(source, R.id.iv_filter_none, "method 'onClickIvFilterNone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                FilterMenuLayout layout = target;
                layout.resetIntensity();
                layout.filterAdapter.select(null);
                FilterManager.getInstance().setSelectedFilter(null);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
