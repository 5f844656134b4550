/*
 * Wires click handlers from an inflated layout onto a ProModeLayout. Five tab views forward to
 * onClickProTab. A transparent mask view dismisses every panel, and the Auto button acts according
 * to target.currentTabId. That field is the only tab state shared between the handlers. The mask
 * handler resets it to -1, so the Auto button has no effect until a tab sets it again. All
 * handlers use DebouncingOnClickListener, which drops repeat clicks that arrive before the
 * previous one has been handled.
 */
package com.prilaren.procamera.function.promode;

import android.text.TextUtils;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

import app.promode.image.ImageLoader;
import app.billing.CameraSettings;
import app.misc.analytics.AnalyticsLogger;

public class ProModeLayout_ViewBinding implements Unbinder {
    public ProModeLayout_ViewBinding(final ProModeLayout target, View source) {
        // findRequiredView fails at bind time if the id is absent from source, and the quoted text
        // is used in that error message.
        View view = Utils.findRequiredView(source, R.id.rl_tab_ev, "method 'onClickProTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickProTab(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_tab_iso, "method 'onClickProTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickProTab(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_tab_s, "method 'onClickProTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickProTab(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_tab_f, "method 'onClickProTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickProTab(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_tab_wb, "method 'onClickProTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickProTab(clicked);
            }
        });

        // The mask runs its steps in order: hide the active panel, close the rest, hide the value
        // views, then cancel any pending auto-hide so a timer cannot act on closed panels. Finally
        // it sets -1, which matches no case in the Auto switch below.
        view = Utils.findRequiredView(source, R.id.v_promode_click_mask, "method 'onClickBottomEmptyMask'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.hideActivePanel();
                target.closeAllPanels();
                target.hideParamViews();
                target.cancelAutoHide();
                target.currentTabId = -1;
            }
        });

        view = Utils.findRequiredView(source, R.id.turn_auto, "method 'onClickAuto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The EV tab has no case here, so Auto does nothing while EV is the current tab.
                switch (target.currentTabId) {
                    case R.id.rl_tab_f: {
                        // A toggle: manual focus shows the divider, while auto focus hides it,
                        // shows the Auto label and hides the panel after 1 s.
                        if (ImageLoader.isAutoFocus()) {
                            target.cameraController.setFocusMode("focus_mode_manual2", false, true, true);
                            target.viewHolder.rlTabF.showDivider();
                            target.refreshParamState(true, 0);
                            break;
                        }
                        target.refreshParamState(true, 2);
                        target.cameraController.setFocusMode("focus_mode_auto", false, true, true);
                        target.viewHolder.rlTabF.hideDivider();
                        ProModeMenuItemView itemFocus = target.viewHolder.rlTabF;
                        itemFocus.binding.tvParamValue.setText(itemFocus.context.getText(R.string.Auto));
                        target.scheduleAutoHide(1.0F);
                        break;
                    }
                    case R.id.rl_tab_iso:
                    case R.id.rl_tab_s:
                        // ISO and shutter share one auto state, decided by whether the stored ISO
                        // value is "auto". If it is, the seek bar is prepared for manual exposure
                        // and the panel stays open. If not, exposure returns to auto and the panel
                        // hides after 1 s.
                        if (TextUtils.equals(CameraSettings.getInstance().getIsoValue(), "auto")) {
                            target.prepareExposureSeek();
                            target.refreshParamState(true, 0);
                        } else {
                            target.refreshParamState(true, 2);
                            target.switchExposureToAuto();
                            target.scheduleAutoHide(1.0F);
                        }
                        // The event is reported after either branch, and only for the ISO and
                        // shutter tabs.
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e", "Promode_A_\u70b9\u51fb",
                                "1.2");
                        break;
                    // White balance has no manual state here: every click resets it, hides the
                    // seek bar, opens the preset list and hides the panel after 5 s.
                    case R.id.rl_tab_wb:
                        target.viewHolder.rsbWb.setVisibility(View.GONE);
                        target.viewHolder.rlRotatePanelBack.setVisibility(View.GONE);
                        target.cameraController.resetWhiteBalance();
                        target.refreshParamState(false, 0);
                        target.scheduleAutoHide(5.0F);
                        target.isWbAuto();
                        target.showDetailPanel();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
