/*
 * Wires click handling on the CCD panel of the camera screen. The constructor looks up the rotate
 * dial and attaches a debounced listener to each tab and button, and every listener acts directly
 * on the target CCDLayout. The CCD and watermark tabs open or close their strips and post
 * EVENT_SHOW_SEL_TAB on the EventBus when they open. The watermark switch flips a stored
 * preference and asks the renderer to redraw the stamp. The auto button resets EV or toggles white
 * balance, depending on which tab is active. unbind releases nothing.
 */
package com.prilaren.procamera.function.ccd;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.risingcabbage.hd.camera.cn.R;

import org.greenrobot.eventbus.EventBus;

import app.billing.CameraSettings;
import app.ccd.WatermarkAdapter;
import app.misc.analytics.WatermarkSettings;
import app.util.GeometryUtil;
import app.util2.AppUtils;

/**
 * Binds the CCD dial and wires the four tabs, the watermark switch and the auto button.
 */
public class CCDLayout_ViewBinding implements Unbinder {

    public CCDLayout_ViewBinding(final CCDLayout target, View source) {
        // Throws if the layout has no view with this id, so the layout must contain the dial.
        target.rotateSeekBar = Utils.findRequiredViewAsType(source, R.id.rsb_ccd_adjust, "field 'rotateSeekBar'", RotateSeekBar.class);

        // A single listener object is shared by the WB and EV tabs, and both route to
        // onClickProTab.
        DebouncingOnClickListener proTab = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickProTab(v);
            }
        };
        Utils.findRequiredView(source, R.id.rl_tab_wb, "method 'onClickProTab'").setOnClickListener(proTab);
        Utils.findRequiredView(source, R.id.rl_tab_ev, "method 'onClickProTab'").setOnClickListener(proTab);

        // The CCD tab toggles the filter strip.
        Utils.findRequiredView(source, R.id.rl_tab_ccd, "method 'onClickCcdTab'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A visible filter strip means this tap closes it. Otherwise the tap cancels the
                // pending auto-hide, announces the open tab and shows the strip.
                if (target.views.topLayout.getVisibility() == View.VISIBLE) {
                    target.hideFilterSelector();
                } else {
                    target.cancelHideTimer();
                    EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
                    target.showFilterPanel();
                }
            }
        });

        // The watermark tab toggles the watermark strip; the adapter is made on first use.
        Utils.findRequiredView(source, R.id.rl_tab_watermark, "method 'onClickWatermarkTab'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A visible watermark strip means this tap only closes it and returns early.
                if (target.views.bottomLayout.getVisibility() == View.VISIBLE) {
                    target.hideWatermarkPanel();
                    return;
                }
                // The adapter, its horizontal layout manager and the tip listener are set up only
                // on the first open. Later opens reuse them.
                if (target.watermarkAdapter == null) {
                    target.watermarkAdapter = new WatermarkAdapter();
                    target.watermarkAdapter.selectListener = target::showWatermarkTip;
                    target.views.secondRecycler.setLayoutManager(new LinearLayoutManager(target.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    target.views.secondRecycler.setAdapter(target.watermarkAdapter);
                }
                target.cancelHideTimer();
                // Other panels and the filter strip are closed before the watermark strip is
                // shown, so only one strip is open at a time.
                target.hidePanels();
                target.hideFilterSelector();
                EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
                target.updateProTabState();
                target.views.bottomLayout.setVisibility(View.VISIBLE);
                // The strip slides in from the recycler's current height to 0 over 200 ms. If the
                // recycler has not been laid out yet, its height may still be 0.
                AppUtils.slideAndFadeIn(target.views.bottomLayout, target.views.secondRecycler.getHeight(), 0, 200);
                target.views.thirdAdjustView.setSelected(true);
            }
        });

        // Turns the date stamp on or off.
        Utils.findRequiredView(source, R.id.iv_switch_watermark, "method 'onClickSwitchWatermark'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The stored value is written as the opposite of the current state. Each tap
                // therefore flips the stamp between on and off.
                boolean on = WatermarkSettings.isWatermarkOn();
                CameraSettings.store.mmkv.putString("SP_KEY_WM_TOTAL", on ? "preference_stamp_no" : "preference_stamp_yes");
                target.updateProTabState();
                // With no controller attached, only the preference and the tab state change. The
                // preview is not redrawn.
                if (target.cameraController != null) {
                    target.cameraController.renderer.updateWatermark();
                }
            }
        });

        // On the EV tab the button resets EV to 0; on the WB tab it switches between auto and
        // the Kelvin dial.
        Utils.findRequiredView(source, R.id.turn_auto, "method 'onClickAuto'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Runs on every tap, before the tab check, whichever tab is active.
                target.scheduleAutoReturn(5);
                if (target.isWbTab()) {
                    // In auto mode the tap switches to manual, and in manual mode it switches to
                    // auto. Each branch also sets the matching button icon.
                    if (target.isAutoMode()) {
                        target.changeMode("manual");
                        target.setTurnButtonIcon(true, 0);
                    } else {
                        target.changeMode("auto");
                        target.setTurnButtonIcon(true, 2);
                    }
                    target.updateAutoState();
                } else if (target.isEvTab() && target.cameraController != null) {
                    target.cameraController.setExposureCompensation(0);
                    // Moves the dial to where EV 0 falls between the controller's minimum and
                    // maximum exposure compensation, so the dial matches the reset value.
                    target.rotateSeekBar.setPercentReverse(GeometryUtil.inverseLerpRatio(
                            target.cameraController.minExposureCompensation, target.cameraController.maxExposureCompensation, 0));
                    target.updateAutoState();
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
