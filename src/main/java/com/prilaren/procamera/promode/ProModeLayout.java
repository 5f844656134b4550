/*
 * Drives a camera "pro mode" panel: a row of EV, ISO, shutter, focus and white-balance tabs, where
 * each tab opens a rotary seek bar or a list panel in a shared container. The constructor inflates
 * the layout and packs its child views into a ProModeBinding, failing fast if one is absent. Tab
 * labels and dial positions are refreshed from ProSettings and its MMKV store, while exposure
 * changes go through camera.exposure. A Timer closes the open panel after a delay, posting
 * hideAllPanels to the UI thread. Callers must set camera, homeTabs and showCallback before tabs
 * are clicked, because showMainPanel, hideAllPanels and onClickProTab dereference them unchecked.
 */
package com.prilaren.procamera.promode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.MainActivity;
import com.prilaren.procamera.promode.aeb.AEBLayout;
import com.prilaren.procamera.promode.afb.AFBLayout;
import com.prilaren.procamera.promode.focus.FocusRsbView;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;
import com.tencent.mmkv.MMKV;

import app.camera.core.callback.ValueCallback;
import app.camera.core.databinding.HomeTabs;
import app.camera.core.databinding.ProModeBinding;
import app.camera.core.manager.FeatureGate;
import app.camera.core.manager.ProSettings;
import app.camera.core.manager.state.AppState;
import app.camera.core.manager.util.MathUtil;
import app.camera.core.preview.CameraController;
import app.camera.core.promode.EvRotateListener;
import app.camera.core.promode.FocusModeCallback;
import app.camera.core.promode.IsoRotateListener;
import app.camera.core.promode.ModeChangeListener;
import app.camera.core.promode.NumberFormats;
import app.camera.core.promode.ProModeRotateListener;
import app.camera.core.promode.ScreenMetrics;
import app.camera.core.promode.ShutterRotateListener;
import app.camera.core.promode.WbRotateListener;
import app.camera.core.promode.focus.FocusModeItem;
import app.camera.core.promode.focus.FocusModeOption;
import app.camera.core.promode.focus.FocusModePanel;
import app.camera.core.promode.focus.PickerView;
import app.camera.core.promode.wb.PresetItem;
import app.camera.core.promode.wb.PresetPanel;
import app.camera.core.promode.wb.PresetRegistry;
import app.camera.core.util.ErrorReporter;
import app.camera.core.util.ThreadUtil;
import app.camera.core.widget.CameraSettingsBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProModeLayout extends ConstraintLayout {
    public final Context context;

    /**
     * When true, showMainPanel returns early, so the tab row and home overlay keep their current
     * visibility.
     */
    public boolean locked;

    public CameraController camera;
    public MainActivity mainActivity;

    /**
     * View id of the last clicked tab; stays -1 until onClickProTab runs once.
     */
    public int selectedTabId = -1;

    public PresetPanel presetPanel;

    public HomeTabs homeTabs;

    public PickerView pickerView;
    public FocusModePanel focusModePanel;
    /**
     * Guards the one-time setup of the rotary focus panel's mode lists and callbacks in
     * onClickProTab.
     */
    public boolean focusManualInited;

    /**
     * Set after the first tab click installs the rotate listeners, which need the camera's EV and
     * WB ranges, so that setup is never repeated.
     */
    public boolean tabsInitialized = false;

    public CameraSettingsBar cameraSettingsBar;

    /**
     * Receives TRUE from markShown and FALSE from hideAllPanels; must be set before either runs.
     */
    public ValueCallback<Boolean> showCallback;

    public boolean isShowing;

    /**
     * When true, updateExposureParams also refreshes the focus tab and lets a manual focus
     * distance clear autoMode.
     */
    public boolean autoExposure;
    /**
     * Recomputed by updateExposureParams and cleared by disableAutoMode; it starts true.
     */
    public boolean autoMode = true;
    /**
     * Holds the most recent auto-hide timer so scheduleHide and cancelHideTimer can cancel it.
     */
    public Timer hideTimer;

    public ProModeBinding views;

    public ProModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_promode, this);
        int id;
        // Labeled block: each lookup stores its resource id in id before the null check, so a
        // break leaves id naming the first missing view and falls through to the exception below;
        // full success returns from inside the block.
        missingView:
        {
            id = R.id.focus_rsb_panel;
            FocusRsbView focusRsbPanel = findViewById(id);
            if (focusRsbPanel == null) break missingView;
            id = R.id.iv_pointer;
            ImageView ivPointer = findViewById(id);
            if (ivPointer == null) break missingView;
            id = R.id.layout_aeb;
            AEBLayout layoutAeb = findViewById(id);
            if (layoutAeb == null) break missingView;
            id = R.id.layout_afb;
            AFBLayout layoutAfb = findViewById(id);
            if (layoutAfb == null) break missingView;
            id = R.id.ll_param_tabs;
            ConstraintLayout llParamTabs = findViewById(id);
            if (llParamTabs == null) break missingView;
            id = R.id.pro_mode_in;
            AppUITextView proModeIn = findViewById(id);
            if (proModeIn == null) break missingView;
            id = R.id.promode_timer_mask;
            View promodeTimerMask = findViewById(id);
            if (promodeTimerMask == null) break missingView;
            id = R.id.rl_content;
            RelativeLayout rlContent = findViewById(id);
            if (rlContent == null) break missingView;
            id = R.id.rl_in_promode_tab;
            RelativeLayout rlInPromodeTab = findViewById(id);
            if (rlInPromodeTab == null) break missingView;
            id = R.id.rl_panel_container;
            RelativeLayout rlPanelContainer = findViewById(id);
            if (rlPanelContainer == null) break missingView;
            id = R.id.rl_rotate_panel_back;
            ConstraintLayout rlRotatePanelBack = findViewById(id);
            if (rlRotatePanelBack == null) break missingView;
            id = R.id.rl_tab_ev;
            ProModeMenuItemView rlTabEv = findViewById(id);
            if (rlTabEv == null) break missingView;
            id = R.id.rl_tab_f;
            ProModeMenuItemView rlTabF = findViewById(id);
            if (rlTabF == null) break missingView;
            id = R.id.rl_tab_iso;
            ProModeMenuItemView rlTabIso = findViewById(id);
            if (rlTabIso == null) break missingView;
            id = R.id.rl_tab_s;
            ProModeMenuItemView rlTabS = findViewById(id);
            if (rlTabS == null) break missingView;
            id = R.id.rl_tab_wb;
            ProModeMenuItemView rlTabWb = findViewById(id);
            if (rlTabWb == null) break missingView;
            id = R.id.rsb_ev;
            RotateSeekBar rsbEv = findViewById(id);
            if (rsbEv == null) break missingView;
            id = R.id.rsb_exposure_time;
            RotateSeekBar rsbExposureTime = findViewById(id);
            if (rsbExposureTime == null) break missingView;
            id = R.id.rsb_iso;
            RotateSeekBar rsbIso = findViewById(id);
            if (rsbIso == null) break missingView;
            id = R.id.rsb_wb;
            RotateSeekBar rsbWb = findViewById(id);
            if (rsbWb == null) break missingView;
            id = R.id.turn_auto;
            ImageView turnAuto = findViewById(id);
            if (turnAuto == null) break missingView;
            id = R.id.turn_bg;
            RoundView turnBg = findViewById(id);
            if (turnBg == null) break missingView;
            id = R.id.v_promode_click_mask;
            View vPromodeClickMask = findViewById(id);
            if (vPromodeClickMask == null) break missingView;

            views = new ProModeBinding(this,
                    this,
                    focusRsbPanel,
                    ivPointer,
                    layoutAeb,
                    layoutAfb,
                    llParamTabs,
                    proModeIn,
                    promodeTimerMask,
                    rlContent,
                    rlInPromodeTab,
                    rlPanelContainer,
                    rlRotatePanelBack,
                    rlTabEv,
                    rlTabF,
                    rlTabIso,
                    rlTabS,
                    rlTabWb,
                    rsbEv,
                    rsbExposureTime,
                    rsbIso,
                    rsbWb,
                    turnAuto,
                    turnBg,
                    vPromodeClickMask);

            // Runs after views is assigned, so click handlers bound by ButterKnife, such as
            // onClickProTab, can rely on the binding.
            ButterKnife.bind(this, this);

            // Turntable background: a square of panelSize, pulled down so only the part above the gradient stays in place
            ViewGroup.LayoutParams layoutParams = views.turnBg.getLayoutParams();
            int size = ScreenMetrics.panelSize;
            int gradientHeight = ScreenMetrics.gradientHeight;
            layoutParams.width = size;
            layoutParams.height = size;
            views.turnBg.setLayoutParams(layoutParams);
            // Only the bottom margin is negative. For example, with panelSize 900 and
            // gradientHeight 300 the bottom margin is -600, so 600 pixels of the square sit below
            // the layout edge.
            MathUtil.setMargins(views.turnBg, 0, 0, 0, -(size - gradientHeight));

            views.turnBg.setGradientHeight(gradientHeight);
            return;
        }
        // Reached only through a break, with id holding the missing view's resource id.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // 重置相机
    public static void resetCamera(CameraController camera) {
        camera.resetState();
    }

    /**
     * Also cancels any pending auto-hide, so a panel that is open stays open.
     */
    public static void disableAutoMode(ProModeLayout layout) {
        layout.autoMode = false;
        layout.cancelHideTimer();
    }

    /**
     * Replaces any pending hide; delay is in seconds.
     */
    public static void postponeHide(ProModeLayout layout, float delay) {
        layout.scheduleHide(delay);
    }

    /**
     * Uses the same 5 second delay that onClickProTab and onPresetSelected use.
     */
    public static void postponeDefaultHide(ProModeLayout layout) {
        layout.scheduleHide(5.0f);
    }

    public void showMainPanel() {
        if (locked) {
            return;
        }
        // INVISIBLE rather than GONE keeps the overlay's layout space while the tab row is shown.
        homeTabs.homeOverlay.setVisibility(View.INVISIBLE);
        views.rlInPromodeTab.setVisibility(VISIBLE);
    }

    /**
     * Does nothing without an exposure controller or when exposure is already manual. The ISO
     * defaults to 800 unless the controller already holds one, and it is applied and saved as a
     * string. The shutter time is reapplied only if one exists; otherwise only a log line is
     * written. Both tabs then switch to their manual look.
     */
    public final void switchExposureToManual() {
        if (camera == null || camera.exposure == null) {
            return;
        }

        if (camera.exposure.isManualExposure()) {
            return;
        }

        int defaultIso = 800;
        boolean hasSetIsoBefore = camera.exposure == null ? false : camera.exposure.hasIso();
        if (hasSetIsoBefore) {
            defaultIso = camera.exposure.getIso();
        }

        if (camera.exposure != null) {
            camera.exposure.setIso(true, defaultIso);
        }
        ProSettings.getInstance().setIsoValue("" + defaultIso);

        views.rlTabIso.showManual();
        if (camera.exposure != null && camera.exposure.hasExposureTime()) {
            long shutterTime = camera.exposure.getExposureTime();
            camera.setShutterTime(shutterTime);
        } else {
            Log.d("ProModeLayout", "exposureAutoToManual: 不存在已有的曝光时间设置");
        }

        views.rlTabS.showManual();
        views.turnAuto.setVisibility(VISIBLE);
    }

    /**
     * Mirror of switchExposureToManual: a no-op unless exposure is currently manual. It writes
     * "auto" straight to MMKV, turns off manual ISO with value 0, and resets the shutter to
     * 33333333, the same default updateExposureParams uses when KEY_PRO_MODE_EXPOSURE_TIME is
     * absent.
     */
    public final void switchToAutoExposure() {
        if (camera == null || camera.exposure == null) {
            return;
        }

        if (!camera.exposure.isManualExposure()) {
            return;
        }

        ProSettings.getInstance().prefs.mmkv.putString("KEY_PRO_MODE_ISO", "auto");

        if (camera.exposure != null) {
            camera.exposure.setIso(false, 0);
        }
        views.rlTabIso.showAuto();

        camera.setShutterTime(33333333L);
        views.rlTabS.showAuto();
    }

    /**
     * Counterpart of hideProPanelLayout: shows the content, enables the tab row and shows the home
     * capture controls.
     */
    public void showPanel() {
        views.rlContent.setVisibility(VISIBLE);
        showMainPanel();
        views.rlInPromodeTab.setEnabled(true);
        setHomeTabsVisible(true);
    }

    /**
     * Focus and WB close notifications fire only for a panel that is visible, so the checks must
     * run before hideViews hides them; this gives one notification per close.
     */
    public void hideAllPanels() {
        if (this.views.focusRsbPanel.getVisibility() == View.VISIBLE) {
            MathUtil.onFocusPanelClosed();
        }
        if (this.views.rsbWb.getVisibility() == View.VISIBLE) {
            MathUtil.onWbPanelClosed();
        }
        MathUtil.hideViews(this.views.rsbEv,
                this.views.rsbIso,
                this.views.rsbExposureTime,
                this.views.focusRsbPanel,
                this.views.rsbWb);
        hideParamViews();
        MathUtil.hideViews(this.views.rlRotatePanelBack,
                this.views.turnAuto);

        if (focusModePanel != null) {
            if (focusModePanel.getVisibility() == View.VISIBLE) {
                MathUtil.onFocusPanelClosed();
            }
            focusModePanel.setVisibility(GONE);
        }

        // false lets the preset panel report its close through onWbPanelClosed if it was visible.
        hidePresetPanel(false);
        views.vPromodeClickMask.setVisibility(GONE);
        updateMaskState();

        if (pickerView != null) {
            pickerView.setVisibility(GONE);
            pickerView.reset();
        }

        // Requires showCallback to be set, since it is called without a null check.
        this.isShowing = false;
        this.showCallback.accept(Boolean.FALSE);
    }

    /**
     * A selected tab being hidden first closes every panel, so no panel stays open for a tab the
     * user can no longer see.
     */
    public final void setTabVisible(boolean visible, ProModeMenuItemView item) {
        if (visible) {
            item.setVisibility(View.VISIBLE);
        } else {
            if (item.isSelected()) {
                hideAllPanels();
            }
            item.setVisibility(View.GONE);
        }
    }

    /**
     * keepAnimation true skips onWbPanelClosed; onPresetSelected passes true when the manual dial
     * replaces the preset list.
     */
    public final void hidePresetPanel(boolean keepAnimation) {
        if (presetPanel != null) {
            if (presetPanel.getVisibility() == View.VISIBLE && !keepAnimation) {
                MathUtil.onWbPanelClosed();
            }
            presetPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Each pick restarts the 5 second hide. The camera and the settings are written only when the
     * key changes, so picking the same preset again does not re-apply it. An auto preset closes
     * everything; manual swaps the list for the WB dial; any other preset leaves the list open.
     */
    public void onPresetSelected(PresetItem item) {
        scheduleHide(5.0f);

        String oldPreset = ProSettings.getInstance().getWbPreset();
        String newPreset = item.key;
        if (!TextUtils.equals(oldPreset, newPreset)) {
            if (camera.exposure != null) {
                camera.exposure.setWhiteBalance(newPreset);
            }
            ProSettings.getInstance().setWbPreset(newPreset);
            updateWhiteBalance();
        }

        if (PresetRegistry.isAuto(item.key)) {
            hideAllPanels();
        } else if (PresetRegistry.isManual(item.key)) {
            hidePresetPanel(true);
            showFocusIndicator();
            markShown();
            views.rsbWb.setVisibility(VISIBLE);
            setModeIcon(true, 1);
        }
    }

    /**
     * Returns false only when the focus mode is focus_mode_manual2; auto focus and named modes
     * return true. In manual mode the stored distance is divided by maxFocusDistance and mapped
     * through toFocusStage, and the tab shows one minus that stage. For example, if the stage is
     * 0.3 the tab shows 0.7 formatted by focusFormat.
     */
    public final boolean updateFocusParam() {
        String focusMode = ProSettings.getInstance().getFocusMode();
        if (MathUtil.isAutoFocus()) {
            views.rlTabF.showAuto();
        } else {
            boolean isFocusInManual = TextUtils.equals(ProSettings.getInstance().getFocusMode(), "focus_mode_manual2");
            if (isFocusInManual) {
                float float2 = ProSettings.getInstance().prefs.mmkv.getFloat("KEY_PRO_MODE_FOCUS_DISTANCE", 0.0F);
                float val = float2 / camera.maxFocusDistance;
                float stageValue1 = (float) MathUtil.toFocusStage(val);
                float stageValue2 = 1 - stageValue1;
                views.rlTabF.setParamValue(NumberFormats.focusFormat.format(stageValue2));
                views.rlTabF.showManual();
                return false;
            } else {
                String item = MathUtil.getFocusModeLabel(focusMode);
                views.rlTabF.setParamValue(item);
                views.rlTabF.showAuto();
            }
        }
        return true;
    }

    /**
     * Refreshes the EV, ISO, shutter, WB and (when autoExposure is set) focus tabs from saved
     * settings, then derives autoMode from them.
     */
    public final void updateExposureParams() {
        MMKV mmkv = ProSettings.getInstance().prefs.mmkv;
        int ev = mmkv.getInt("KEY_PRO_MODE_EV", 0);
        String evFormated = NumberFormats.formatEv(ev, camera.evStep);
        views.rlTabEv.setParamValue(evFormated);
        views.rlTabEv.showAuto();

        float minEv = camera.minEv;
        // Maps EV onto the dial range. For example, with minEv -12, maxEv 12 and ev 3, the result
        // is (3 + 12) / 24 = 0.625.
        float evPercentage = (ev - minEv) / (camera.maxEv - minEv);
        views.rsbEv.setPercentReverse(Math.abs(evPercentage));

        String iso = ProSettings.getInstance().getIso();
        boolean isoValid = true;
        if (TextUtils.equals(iso, "auto")) {
            views.rlTabIso.showAuto();
        } else {
            // Any ISO other than "auto" must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            int parsedIso = Integer.parseInt(iso);
            float percent = NumberFormats.getPercent(NumberFormats.Holder.INSTANCE.getIsoValues(), parsedIso);
            views.rsbIso.setPercentReverse(percent);

            views.rlTabIso.showManual();
            views.rlTabIso.setParamValue(iso);
            // A manual ISO clears isoValid, which forces autoMode false below.
            isoValid = false;
        }

        // The shutter tab keys off the ISO setting rather than its own, so ISO and shutter always
        // show the same auto or manual state.
        if (TextUtils.equals(iso, "auto")) {
            views.rlTabS.showAuto();
        } else {
            long shu = mmkv.getLong("KEY_PRO_MODE_EXPOSURE_TIME", 33333333L);
            float size = NumberFormats.getPercent(NumberFormats.Holder.INSTANCE.getExposureTimes(), shu);
            views.rlTabS.showManual();
            views.rsbExposureTime.setPercentReverse(size);
            String sFormated = NumberFormats.formatExposureTime(shu);
            views.rlTabS.setParamValue(sFormated);
        }

        boolean focusValid = true;
        if (autoExposure) {
            focusValid = updateFocusParam();
        }

        // autoMode is true only when ISO is auto, focus is not manual (checked only if
        // autoExposure is set), and WB is not manual. Without autoExposure, focusValid stays true
        // and focus is ignored.
        autoMode = isoValid && (!autoExposure || focusValid);

        autoMode &= updateWhiteBalance();

    }

    /**
     * Returns false only for the "manual" preset. Auto and manual show text on the tab, while any
     * other preset shows its icon.
     */
    public final boolean updateWhiteBalance() {
        String preset = ProSettings.getInstance().getWbPreset();
        boolean presetValid = true;

        if (TextUtils.equals(preset, "auto")) {
            views.rlTabWb.setType(ProModeMenuItemView.TYPE_TEXT);
            views.rlTabWb.setParamValue(getContext().getString(R.string.Auto_WB));
            views.rlTabWb.showAuto();
        } else if (TextUtils.equals(preset, "manual")) {
            views.rlTabWb.setType(ProModeMenuItemView.TYPE_TEXT);
            int wb = ProSettings.getInstance().getWbTemperature();
            presetValid = false;

            views.rlTabWb.showManual();
            views.rlTabWb.setParamValue(wb + "K");
        } else {
            views.rlTabWb.setType(ProModeMenuItemView.TYPE_ICON);

            // Two passes: the first maps the preset key to its item id, and the second takes the
            // icon of the first item with that id. A loop that ends without a break leaves i equal
            // to the list size, which triggers a report; an unknown key leaves index -1 and icon
            // -1.
            int index = -1;
            int icon = -1;
            int i;
            for (i = 0; i < PresetRegistry.presets.size(); i++) {
                PresetItem item = PresetRegistry.presets.get(i);
                if (TextUtils.equals(item.key, preset)) {
                    index = item.id;
                    break;
                }
            }
            if (i == PresetRegistry.presets.size()) {
                ErrorReporter.report();
            }

            for (i = 0; i < PresetRegistry.presets.size(); i++) {
                PresetItem item = PresetRegistry.presets.get(i);
                if (item.id == index) {
                    icon = item.iconRes;
                    break;
                }
            }
            if (i == PresetRegistry.presets.size()) {
                ErrorReporter.report();
            }
            views.rlTabWb.setIcon(icon);
        }
        return presetValid;
    }

    /**
     * The click mask is visible while a panel is open. AEB and AFB controls are shown only when it
     * is not, and AFB also needs photo mode and camera mode 5.
     */
    public void updateMaskState() {
        boolean isAdvVisible = views.vPromodeClickMask.getVisibility() == View.VISIBLE;
        views.layoutAeb.updateVisibility(!isAdvVisible);

        RelativeLayout afbLayout = views.layoutAfb;
        if (!isAdvVisible && AppState.getInstance().isPhotoMode() && ProSettings.getInstance().getCameraMode() == 5) {
            afbLayout.setVisibility(View.VISIBLE);
        } else {
            afbLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling first keeps at most one timer pending, and a new Timer is created each time
     * because a cancelled Timer cannot be reused. The task runs on the Timer's thread, so
     * hideAllPanels is posted to the UI thread and is skipped if this view is not visible. For
     * example, a delay of 5.0 becomes 5000 ms.
     */
    public final void scheduleHide(float delay) {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getVisibility() == View.VISIBLE) {
                    ThreadUtil.runOnUiThread(() -> {
                        hideAllPanels();
                    }, 0);
                }
            }
        }, (long) (delay * 1000));
    }

    public void setHomeTabsVisible(boolean open) {
        // INVISIBLE keeps the capture button and tab container in layout while they are hidden.
        MathUtil.setVisibility(open ? View.VISIBLE : View.INVISIBLE, homeTabs.ivCaptureButton, homeTabs.tabContainer);
    }

    /**
     * The mask must be made visible before updateMaskState, so AEB and AFB hide while a panel is
     * open.
     */
    public final void markShown() {
        views.vPromodeClickMask.setVisibility(VISIBLE);
        isShowing = true;
        showCallback.accept(Boolean.TRUE);

        updateMaskState();
    }

    public final void showFocusIndicator() {
        views.rlRotatePanelBack.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the preset list with the saved preset highlighted. An unknown preset is reported, and
     * select still receives -1; a missing presetPanel is only reported.
     */
    public final void hideProPanel() {
        if (presetPanel != null) {
            int index = -1;
            String wb = ProSettings.getInstance().getWbPreset();
            for (int i = 0; i < PresetRegistry.presets.size(); i++) {
                if (PresetRegistry.presets.get(i).key.equals(wb)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                ErrorReporter.report();
            }

            if (presetPanel.selector != null) {
                presetPanel.selector.select(index);
            }

            presetPanel.setVisibility(View.VISIBLE);
        } else {
            ErrorReporter.report();
        }
    }

    @OnClick
    public void onClickProTab(View v) {
        // First click only: installs rotate listeners built from the camera's EV and WB ranges and
        // the ISO and shutter value lists, so camera must already be set.
        if (!tabsInitialized) {
            // ev初始化
            int minEv = camera.minEv;
            int maxEv = camera.maxEv;
            views.rlTabEv.showAuto();
            views.rsbEv.setRotateCallBack(new EvRotateListener(this, minEv, maxEv));

            // iso初始化
            List<Long> evList = NumberFormats.getInstance().getIsoValues();
            int evCount = evList.size();
            views.rsbIso.setRotateCallBack(new IsoRotateListener(this, evCount, evList));

            //曝光时间初始化
            List<Long> ranges = NumberFormats.Holder.INSTANCE.getExposureTimes();
            int count = ranges.size();
            views.rsbExposureTime.setRotateCallBack(new ShutterRotateListener(this, count, ranges));

            //白平衡兼手动白平衡初始化
            int minV = camera.minWb;
            int maxV = camera.maxWb;
            views.rsbWb.setRotateCallBack(new WbRotateListener(this, maxV, minV));
            tabsInitialized = true;
        }

        // A second click on the open tab closes everything and cancels the timer. Otherwise
        // whatever was open is closed, the 5 second hide starts, and this tab is selected and its
        // panel opened.
        if (v.isSelected() && views.vPromodeClickMask.getVisibility() == View.VISIBLE) {
            hideAllPanels();
            hideParamViews();
            cancelHideTimer();
        } else {
            hideAllPanels();
            scheduleHide(5.0f);
            hideParamViews();


            v.setSelected(true);
            showMainPanel();
            selectedTabId = v.getId();
            // Auto ISO selects mode icon type 2 for the ISO and shutter dials; manual ISO selects
            // type 0.
            boolean isoAuto = TextUtils.equals(ProSettings.getInstance().getIso(), "auto");

            if (selectedTabId == R.id.rl_tab_ev) {
                views.rsbEv.setVisibility(VISIBLE);

                showFocusIndicator();
            } else if (selectedTabId == R.id.rl_tab_iso) {
                views.rsbIso.setVisibility(VISIBLE);

                setModeIcon(true, isoAuto ? 2 : 0);
                showFocusIndicator();
            } else if (selectedTabId == R.id.rl_tab_s) {
                views.rsbExposureTime.setVisibility(VISIBLE);

                setModeIcon(true, isoAuto ? 2 : 0);
                showFocusIndicator();
            } else if (selectedTabId == R.id.rl_tab_f) {
                // Uses the rotary focus panel when FeatureGate reports pro mode, and otherwise a
                // list-style FocusModePanel.
                if (FeatureGate.Holder.INSTANCE.inProMode()) {
                    showFocusIndicator();
                    if (!focusManualInited) {
                        float float2 = camera.maxFocusDistance;

                        ArrayList<FocusModeItem> left = new ArrayList<>();
                        // The left and right lists each start with a focus_mode_manual2 entry (ids
                        // -1 and -2) and end with continuous focus. The saved pointer angle is
                        // restored from KEY_FOCUS_PANEL_DEGREE.
                        left.add(new FocusModeItem(-1, -1, "focus_mode_manual2"));
                        left.add(new FocusModeItem(1, R.drawable.turntable_icon_macro2_n, "focus_mode_macro"));
                        left.add(new FocusModeItem(2, R.drawable.turntable_icon_continuity2_n, "focus_mode_continuous_picture"));
                        views.focusRsbPanel.setLeftModeList(left);

                        ArrayList<FocusModeItem> right = new ArrayList<>();
                        right.add(new FocusModeItem(-2, -1, "focus_mode_manual2"));
                        right.add(new FocusModeItem(3, R.drawable.turntable_icon_infinity2_n, "focus_mode_infinity"));
                        right.add(new FocusModeItem(2, R.drawable.turntable_icon_continuity2_n, "focus_mode_continuous_picture"));
                        views.focusRsbPanel.setRightModeList(right);

                        views.focusRsbPanel.setPointDegree(ProSettings.getInstance().prefs.mmkv.getFloat("KEY_FOCUS_PANEL_DEGREE", 0f));
                        views.focusRsbPanel.setRotateCallBack(new ProModeRotateListener(this, float2));
                        views.focusRsbPanel.setShifterCallback(new ModeChangeListener(this));
                    }
                    focusManualInited = true;

                    if (MathUtil.isAutoFocus()) {
                        setModeIcon(true, 2);
                    } else {
                        setModeIcon(true, 0);
                    }

                    views.focusRsbPanel.setVisibility(VISIBLE);
                } else {
                    // The list panel is created once and added hidden to the container. Its
                    // options live in the static MathUtil.focusModeOptions and are built only if
                    // still null, so later layouts reuse that same list.
                    if (focusModePanel == null) {
                        focusModePanel = new FocusModePanel(context);
                        if (MathUtil.focusModeOptions == null) {
                            ArrayList<FocusModeOption> mFocusModeDatas = new ArrayList<>();
                            MathUtil.focusModeOptions = mFocusModeDatas;
                            mFocusModeDatas.add(new FocusModeOption(4, R.drawable.wb_tool_btn_af_n, R.drawable.wb_tool_btn_af_s, R.string.Auto, "focus_mode_auto"));
                            MathUtil.focusModeOptions.add(new FocusModeOption(1, R.drawable.turntable_icon_macro2_n, R.drawable.turntable_icon_macro2_s, R.string.Macro, "focus_mode_macro"));
                            MathUtil.focusModeOptions.add(new FocusModeOption(5, R.drawable.af_tool_btn_lock_n, R.drawable.af_tool_btn_lock_s, R.string.Lock, "focus_mode_locked"));
                            MathUtil.focusModeOptions.add(new FocusModeOption(3, R.drawable.turntable_icon_infinity2_n, R.drawable.turntable_icon_infinity2_s, R.string.Infinity, "focus_mode_infinity"));
                            MathUtil.focusModeOptions.add(new FocusModeOption(5, R.drawable.turntable_icon_continuity2_n, R.drawable.turntable_icon_continuity2_s, R.string.Continuity, "focus_mode_continuous_picture"));
                        }
                        focusModePanel.setDataList(MathUtil.focusModeOptions);
                        focusModePanel.setCallback(new FocusModeCallback(this));
                        focusModePanel.setVisibility(GONE);
                        views.rlPanelContainer.addView(focusModePanel);
                    }
                    String focusMode = ProSettings.getInstance().getFocusMode();
                    int index = -1;
                    if (MathUtil.focusModeOptions != null) {
                        for (int i = 0; i < MathUtil.focusModeOptions.size(); i++) {
                            FocusModeOption info = MathUtil.focusModeOptions.get(i);
                            if (info.mode.equals(focusMode)) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            ErrorReporter.report();
                        }
                    }
                    // The bounds check skips selection when the saved mode is not in the options,
                    // since index stays -1.
                    if (index >= 0 && index <= focusModePanel.dataList.size() - 1) {
                        if (focusModePanel.adapter != null) {
                            focusModePanel.adapter.select(index);
                        }
                    }

                    views.turnAuto.setVisibility(GONE);
                    focusModePanel.setVisibility(VISIBLE);
                }

                // Records the focus mode as it stood when the panel opened.
                MathUtil.lastFocusMode = ProSettings.getInstance().getFocusMode();
            } else {
                // Any tab id not matched above, in practice rl_tab_wb, lands here and records the
                // WB preset as it stood when the panel opened.
                MathUtil.lastWbPreset = ProSettings.getInstance().getWbPreset();

                if (presetPanel == null) {
                    presetPanel = new PresetPanel(context);
                    presetPanel.setCallback(this::onPresetSelected);
                    views.rlPanelContainer.addView(presetPanel);
                    presetPanel.setVisibility(GONE);
                }

                String wb = ProSettings.getInstance().getWbPreset();
                // Auto WB opens the dial with icon type 2 only when "manual" is supported;
                // otherwise, like any named preset, it falls to the preset list.
                if (PresetRegistry.isAuto(wb) && FeatureGate.Holder.INSTANCE.isSupported("manual")) {
                    showFocusIndicator();
                    views.rsbWb.setVisibility(VISIBLE);

                    setModeIcon(true, 2);
                } else if (PresetRegistry.isManual(wb)) {
                    showFocusIndicator();

                    int wbVal = ProSettings.getInstance().getWbTemperature();
                    float minWb = camera.minWb;
                    // Positions the dial at the saved temperature. For example, with minWb 2000,
                    // maxWb 8000 and 5000 K, the result is (5000 - 2000) / 6000 = 0.5.
                    float wbPercentage = (wbVal - minWb) / (camera.maxWb - minWb);
                    views.rsbWb.setPercentReverse(Math.abs(wbPercentage));
                    views.rsbWb.setVisibility(VISIBLE);

                    setModeIcon(true, 1);
                } else {
                    hideProPanel();
                    views.turnAuto.setVisibility(GONE);
                }
            }
            // Runs for every tab opened in this branch, making the mask visible and sending TRUE
            // to showCallback.
            markShown();
        }

    }

    public void setShowCallback(ValueCallback<Boolean> showCallback) {
        this.showCallback = showCallback;
    }

    public final void cancelHideTimer() {
        // Cancels without clearing hideTimer; calling cancel again on the same Timer has no
        // effect.
        if (hideTimer != null) hideTimer.cancel();
    }

    /**
     * Types 0, 1 and 2 each select one drawable; any other type leaves resId at 0.
     */
    public void setModeIcon(boolean visible, int type) {
        if (visible) {
            int resId = 0;

            if (type == 0) {
                resId = R.drawable.turntable_btn_a;
            } else if (type == 1) {
                resId = R.drawable.home_turntable_btn_mode;
            } else if (type == 2) {
                resId = R.drawable.home_turntable_btn_mode_s;
            }
            views.turnAuto.setImageResource(resId);
            views.turnAuto.setVisibility(View.VISIBLE);
        } else {
            views.turnAuto.setVisibility(View.GONE);
        }
    }

    public void updateHomeTabIcons() {
        // Does nothing until AppState reports it is initialized. It then swaps the capture and
        // mode-switch drawables between photo mode and the other mode.
        if (!AppState.getInstance().isInitialized()) return;
        homeTabs.tabBackground.setVisibility(VISIBLE);
        if (AppState.Holder.INSTANCE.isPhotoMode()) {
            homeTabs.ivCaptureButton.setImageResource(R.drawable.home_tab_btn_cam_circle);
            homeTabs.ivModeSwitch.setImageResource(R.drawable.home_tab_btn_video);
        } else {
            homeTabs.ivCaptureButton.setImageResource(R.drawable.home_tab_btn_cam_video_circle);
            homeTabs.ivModeSwitch.setImageResource(R.drawable.home_tab_btn_camera);
        }
    }

    /**
     * Deselects all five tabs; onClickProTab's toggle relies on isSelected, so this must run
     * before a new tab is selected.
     */
    public final void hideParamViews() {
        MathUtil.setSelected(false,
                this.views.rlTabEv,
                this.views.rlTabIso,
                this.views.rlTabS,
                this.views.rlTabF,
                this.views.rlTabWb);
    }

    /**
     * Counterpart of showPanel: hides the content, disables the tab row and hides the home
     * controls, but still calls showMainPanel, which does nothing while locked is set.
     */
    public void hideProPanelLayout() {
        views.rlContent.setVisibility(INVISIBLE);
        showMainPanel();
        views.rlInPromodeTab.setEnabled(false);
        setHomeTabsVisible(false);
    }
}
