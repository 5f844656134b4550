/*
 * Attaches click handlers to the five buttons of the white balance shift panel. Each plus or minus
 * handler reads the panel's current state at click time, moves one value by a single step within
 * -10..10, writes it back through the state's setter and refreshes the matching half of the panel.
 * Reset shows a toast view and sets both values to zero. A click made while no state is set does
 * nothing, and unbind leaves every listener attached.
 */
package com.prilaren.procamera.function.fuji;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.main.service.fuji.AdjustCallback;
import app.util2.AppUtils;

public class FujiWbsLayout_ViewBinding implements Unbinder {

    public FujiWbsLayout_ViewBinding(FujiWbsLayout target, View view) {
        // findRequiredView fails with the quoted description if the layout lacks this id, so every
        // button id below must exist in layout_fuji_wbs.
        Utils.findRequiredView(view, R.id.iv_minus_b, "method 'onClickIvMinusB'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The state is read on each click rather than captured once, so a later
                        // setFujiServiceState call is honoured.
                        AdjustCallback state = target.state;
                        if (state != null) {
                            int blue = state.wbsBlue;
                            // The bound is checked before stepping, e.g. -9 becomes -10 and
                            // refreshBlue then marks the minus button selected, while a further
                            // click at -10 changes nothing and skips the refresh.
                            if (blue != -10) {
                                blue--;
                                state.setWbsBlue(blue);
                                target.refreshBlue();
                            }
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_add_b, "method 'onClickIvAddB'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        AdjustCallback state = target.state;
                        if (state != null) {
                            int blue = state.wbsBlue;
                            // Mirror of the minus case: 9 becomes 10, and a click at 10 is ignored
                            // without refreshing.
                            if (blue != 10) {
                                blue++;
                                state.setWbsBlue(blue);
                                target.refreshBlue();
                            }
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_minus_r, "method 'onClickIvMinusR'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        AdjustCallback state = target.state;
                        if (state != null) {
                            int red = state.wbsRed;
                            // Red follows the same rule as blue, stepping down only while above
                            // -10.
                            if (red != -10) {
                                red--;
                                state.setWbsRed(red);
                                target.refreshRed();
                            }
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_add_r, "method 'onClickIvAddR'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        AdjustCallback state = target.state;
                        if (state != null) {
                            int red = state.wbsRed;
                            // Red stops at 10 in the same way; refreshRed then updates the label,
                            // the limit buttons and the marker's vertical position.
                            if (red != 10) {
                                red++;
                                state.setWbsRed(red);
                                target.refreshRed();
                            }
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_reset, "method 'onClickIvReset'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (target.state != null) {
                            // The toast fades in on every reset click that has a state, even when
                            // both values are already zero.
                            AppUtils.fadeInView(target.views.tvWbsToast);
                            target.state.setWbsBlue(0);
                            target.state.setWbsRed(0);
                            // Both halves are refreshed, so the layout's update listener runs
                            // twice for one reset.
                            target.refreshBlue();
                            target.refreshRed();
                        }
                    }
                });
    }

    /**
     * Nothing is released here; the click listeners stay on the views for as long as the views
     * exist.
     */
    @Override
    public void unbind() {
    }

}
