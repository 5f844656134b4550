/*
 * Attaches click listeners for the top bar's buttons to a TopBarMenuLayout when constructed; each
 * is a debounced listener that calls back into the target's methods and fields. Several buttons
 * toggle a menu panel: when a related panel is already showing they call reportMenuChanges(true),
 * otherwise showMenuPanel opens their own panel. Others flip stored preview preferences, open the
 * tutorial dialog, the filter panel or settings, and some log analytics events. Each view is
 * looked up with findRequiredView, so a layout lacking any of these ids fails at binding time;
 * unbind does nothing.
 */
package com.prilaren.procamera.view.top;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilaren.procamera.MainActivity;
import com.prilaren.procamera.dialog.tutorial.PhotoModeAllTutorialDialog;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.core.anim.TransitionHelper;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.camera.core.manager.RewardTestManager;
import app.misc.analytics.AnalyticsLogger;
import app.util.ClickThrottle;
import app.camera.topbar.TopBarToggleListener;
import app.camera.topbar.submenu.MoreMenuAdapter;

public class TopBarMenuLayout_ViewBinding implements Unbinder {
    public TopBarMenuLayout_ViewBinding(TopBarMenuLayout target, View view) {
        // findRequiredView throws if the id is absent; the string only names the handler in that
        // error message.
        Utils.findRequiredView(view, R.id.iv_flash, "method 'onClickIvFlash'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // isFlashHide is true while rlMenuFlash is visible; the click then goes to
                        // reportMenuChanges(true) instead of reopening the panel.
                        boolean isFlashHide = target.binding.rlMenuFlash.getVisibility() == View.VISIBLE;
                        if (isFlashHide) {
                            target.reportMenuChanges(true);
                        } else {
                            target.showMenuPanel(target.binding.rlMenuFlash);
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_size, "method 'onClickIvSize'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The same button toggles the video size panel in pro mode and the photo
                        // size panel otherwise.
                        if (target.isProMode()) {// pro mode
                            // In pro mode the guard is isHdrMenuShown; when it returns true the
                            // video size panel is not opened.
                            if (target.isHdrMenuShown()) {
                                target.reportMenuChanges(true);
                                return;
                            }
                            target.showMenuPanel(target.binding.rlMenuVideoSize);
                            return;
                        }
                        // scene mode
                        if (target.isSceneMenuShown()) {
                            target.reportMenuChanges(true);
                            return;
                        }
                        target.showMenuPanel(target.binding.rlMenuPhotoSize);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_more, "method 'onClickIvMore'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // updateModeVisibility is called before showMenuPanel, so it acts on the
                        // panel before it appears.
                        if (target.isFlashMenuShown()) {
                            target.reportMenuChanges(true);
                        } else {
                            target.updateModeVisibility();
                            target.showMenuPanel(target.binding.rlMenuMore);
                            // Logged only on the opening branch, not when the click goes to
                            // reportMenuChanges.
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                                    "HDcamera_A_Android_用户行为数据", "更多_点击", "1.5");
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_photo_mode_tutorial, "method 'onClickIvPhotoModeTutorial'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Nothing happens while the adapter is null or empty, so the dialog never
                        // opens without items.
                        if (target.photoModeAdapter != null && target.photoModeAdapter.getItemCount() > 0) {
                            PhotoModeAllTutorialDialog dialog = new PhotoModeAllTutorialDialog(target.context,
                                    target.photoModeAdapter.items);
                            dialog.curMode = CameraSettings.getInstance().getPhotoMode();
                            // The dialog starts on the photo mode stored in CameraSettings, and a
                            // mode picked in it is passed back through updatePhotoModeSelection.
                            dialog.modeSelectListener = photoMode -> target.updatePhotoModeSelection(photoMode);
                            dialog.show();
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_close, "method 'onClickIvMenuGridClose'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Closing the grid submenu reopens the more panel rather than closing all
                        // menus.
                        target.showMenuPanel(target.binding.rlMenuMore);
                    }
                });
        // The seven grid buttons share one handler, onClickIvMenuGrid, which receives the clicked
        // view.
        Utils.findRequiredView(view, R.id.iv_menu_grid_none, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_g33, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_phi33, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_golden1, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_golden2, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_golden3, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_menu_grid_golden4, "method 'onClickIvMenuGrid'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickIvMenuGrid(v);
                    }
                });
        Utils.findRequiredView(view, R.id.iv_switch_preview, "method 'onClickIvSwitchPreview'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Writes the inverse of the current getter value: the HDR key when HDR is
                        // on, otherwise the low-light key when low light is enabled. HDR wins if
                        // both hold, nothing is stored if neither does, and updateLowLightItem
                        // runs in every case.
                        if (FunctionManager.getInstance().isHdr()) {
                            CameraSettings.store.mmkv.putBoolean("hdrPreviewBeforeSave",
                                    !CameraSettings.getInstance().isHdrPreviewBeforeSave());
                        } else if (CameraSettings.getInstance().isLowLightEnabled()) {
                            CameraSettings.store.mmkv.putBoolean("lowLightPreviewBeforeSave",
                                    !CameraSettings.getInstance().isLowLightPreviewBeforeSave());
                        }
                        target.updateLowLightItem();
                    }
                });
        Utils.findRequiredView(view, R.id.iv_low_light_close, "method 'onClickIvLowLightClose'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Written straight to the store, then the more-menu item, the low-light
                        // item and settings visibility are refreshed from the new state.
                        CameraSettings.store.mmkv.putBoolean("lowLight", false);
                        MoreMenuAdapter moreMenuAdapter = target.moreFeatureAdapter;
                        if (moreMenuAdapter != null) {
                            // Redraws the low-light item (id 6) wherever it sits in the list.
                            moreMenuAdapter.refreshItem(6);
                        }
                        target.updateLowLightItem();
                        target.updateSettingsVisibility();
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                                "HDcamera_A_Android_用户行为数据", "低光模式_点击x退出", "国内版1.1");
                    }
                });
        Utils.findRequiredView(view, R.id.iv_filter, "method 'onClickIvFilter'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Toggles the activity's filter panel by its current visibility; only the
                        // opening branch logs, with an extra event for test group 0.
                        MainActivity activity = target.activity;
                        if (activity.binding.filterMenuLayout.isMenuVisible()) {
                            activity.hideFilterPanel();
                        } else {
                            activity.showFilterPanel();
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                                    "HDcamera_A_Android_用户行为数据", "滤镜_点击", "1.5");
                            if (RewardTestManager.getInstance().getTestGroup() == 0) {
                                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                                        "HDcamera_A_Android_用户行为数据", "激励测试_广告组_点击滤镜", "1.7");
                            }
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.iv_setting, "method 'onClickIvSetting'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Runs only with a camera and an activity present, and only when
                        // ClickThrottle.isKeyThrottled returns false for the clickSetting key with
                        // 500 ms, on top of the listener's own debounce.
                        if (target.camera != null && target.activity != null
                                && !ClickThrottle.isKeyThrottled("clickSetting", 500L)) {
                            target.activity.prepareOpenSetting();
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                                    "HDcamera_A_Android_用户行为数据", "设置页_点击", "1.2");
                            // Open menus are handled through reportMenuChanges(true) before the
                            // transition plays with a TopBarToggleListener for this layout.
                            target.reportMenuChanges(true);
                            TransitionHelper.playTransition(target.binding.root, target.activity,
                                    new TopBarToggleListener(target));
                        }
                    }
                });
        Utils.findRequiredView(view, R.id.v_click_mask, "method 'onClickVClickMask'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // A tap on the mask only calls reportMenuChanges(true).
                        target.reportMenuChanges(true);
                    }
                });
    }

    /**
     * Nothing is released: the listeners stay attached to their views after unbind.
     */
    public void unbind() {
    }
}
