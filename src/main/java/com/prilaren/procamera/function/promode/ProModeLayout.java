/*
 * Runs the camera's pro-mode control panel, with tabs for exposure compensation, ISO, shutter,
 * focus and white balance. Each tab opens a rotary dial or a mode list inside a shared holder.
 * setCameraController must be called before any tab click, because onClickProTab reads the
 * controller's ranges without a null check. A tab click closes every panel, opens the one for that
 * tab, shows the click mask and starts a 5 s auto-hide Timer that later posts closeAllPanels to
 * the main thread. Values persist in the CameraSettings singleton, and updateCameraParams reads
 * them back to relabel the tabs and recompute allAutoMode.
 */
package com.prilaren.procamera.function.promode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.promode.afb.AFBLayout;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.camera2.CameraController;
import app.ui.binding.ProModeMenuBinding;
import app.promode.image.ImageLoader;
import app.promode.controls.EvSeekListener;
import app.promode.controls.ExposureParams;
import app.promode.controls.FocusSeekListener;
import app.promode.controls.IsoSeekListener;
import app.promode.controls.LayoutMetrics;
import app.promode.controls.ShutterSeekListener;
import app.promode.controls.WhiteBalanceSeekListener;
import app.camera.focusmode.FocusModeAdapter;
import app.camera.focusmode.FocusModeItem;
import app.camera.focusmode.FocusModeItem2;
import app.camera.focusmode.FocusModesView;
import app.camera.wbmode.WbModeItem;
import app.camera.wbmode.WbModesView;
import app.camera.wbmode.WhiteBalanceModes;
import app.billing.CameraCapabilities;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.misc.analytics.WatermarkSettings;
import app.util2.AppUtils;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Professional mode UI control panel
 */
public class ProModeLayout extends ConstraintLayout {

    /**
     * Inflation context, kept so the lazily created focus and white-balance panels can be built
     * later.
     */
    public final Context context;

    public ProModeMenuBinding viewHolder;

    /**
     * Null until setCameraController runs. The exposure methods check for null, but the tab-click
     * and focus code use it directly.
     */
    public CameraController cameraController;

    /**
     * Holds the view id of the tab whose panel is open, or -1 when none is. showValueTip reads it
     * to pick the fade timing.
     */
    public int currentTabId = -1;

    /**
     * Set after the first tab click installs the dial listeners. setCameraController clears it so
     * the listeners are rebuilt with the new camera's ranges.
     */
    public boolean rotateCallbacksSet = false;
    /**
     * Created on the first focus-tab click, and only on devices without the manual focus dial. It
     * then lives in rlPanelContainer for the rest of this view's life.
     */
    public FocusModesView focusModePanel;

    /**
     * Created on the first click that reaches the white-balance branch, then reused.
     */
    public WbModesView wbModePanel;
    /**
     * Receives true when the tab controls are shown and false from closeAllPanels.
     */
    public ValueCallback<Boolean> showCallback;
    /**
     * True when the controller reports at least one focus mode. When false, updateCameraParams
     * treats focus as auto without reading it.
     */
    public boolean focusParamEnabled;

    /**
     * Guards the one-time setup of the focus dial's mode lists and its stored pointer angle.
     */
    public boolean focusModeLoaded;
    /**
     * Recomputed by updateCameraParams and cleared as soon as any dial starts moving.
     */
    public boolean allAutoMode = false;

    /**
     * When true, opening a tab does not post EVENT_SHOW_SEL_TAB on the EventBus.
     */
    public boolean selTabEventDisabled;

    /**
     * The pending auto-hide Timer. After it is cancelled the field is not cleared, which is
     * harmless because Timer.cancel can be called again.
     */
    public Timer hideTimer;

    public ProModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // The layout is inflated into this view itself, so the generated binding and ButterKnife
        // both bind against this view. ButterKnife binding is what routes tab clicks to
        // onClickProTab.
        LayoutInflater.from(context).inflate(R.layout.layout_promode, this);
        viewHolder = ProModeMenuBinding.bind(this);
        ButterKnife.bind(this, this);

        ViewGroup.LayoutParams layoutParams = viewHolder.turnBg.getLayoutParams();
        int previewWidth = LayoutMetrics.previewWidth;
        int topMarginPx = LayoutMetrics.topMarginPx;
        layoutParams.width = previewWidth;
        layoutParams.height = previewWidth;
        viewHolder.turnBg.setLayoutParams(layoutParams);
        // The turntable is a square of previewWidth pushed down by a negative bottom margin so
        // only topMarginPx of it shows. For example, size 1000 px with 300 px visible
        // gives a bottom margin of -700 px.
        AppUtils.setViewMargins(viewHolder.turnBg, 0, 0, 0, -(previewWidth - topMarginPx));
        viewHolder.turnBg.setGradientHeight(topMarginPx);
        // Opening the AFB panel closes the parameter panels, so the two never show together.
        viewHolder.layoutAfb.setAfbShowingCallback(enable -> {
            if (enable) {
                // AFB 面板显示时，收起参数面板
                closeAllPanels();
            }
        });
    }

    /**
     * Called when a dial drag begins. Clearing allAutoMode marks the settings as user-changed, and
     * cancelling the timer keeps the panel open however long the drag lasts.
     */
    public static void onParamSeekStart(ProModeLayout layout) {
        layout.allAutoMode = false;
        layout.cancelAutoHide();
        layout.viewHolder.promodeTimerMask.setVisibility(View.VISIBLE);
    }

    /**
     * This reverses onParamSeekStart. The title fades out and the 5 s auto-hide countdown starts
     * again from zero.
     */
    public static void onParamSeekEnd(ProModeLayout layout) {
        layout.showValueTip(false, "");
        layout.scheduleAutoHide(5.0F);
        layout.viewHolder.promodeTimerMask.setVisibility(View.GONE);
    }

    /**
     * Switches the camera from auto to manual exposure before a dial is moved. It returns early
     * when there is no camera or exposure is already manual. ISO is seeded from the camera's
     * current value, or 800 when the camera reports none, and the ISO and shutter tabs switch to
     * manual styling.
     */
    public final void prepareExposureSeek() {
        if (cameraController == null || cameraController.camera == null) {
            return;
        }

        if (cameraController.camera.isManualExposure()) {
            return;
        }

        int iso;
        if (cameraController.camera != null && cameraController.camera.hasIso()) {
            iso = cameraController.camera.getIso();
        } else {
            iso = 800;
        }
        if (this.cameraController.camera != null) {
            this.cameraController.camera.setManualExposure(true, iso);
        }
        // The ISO is saved as a string because "auto" is the other stored value that
        // updateCameraParams checks for.
        CameraSettings.getInstance().setIsoValue(iso + "");
        viewHolder.rlTabIso.setManualState();
        viewHolder.rlTabIso.setParamValue(iso + "");

        // The exposure time the camera was already using is carried into manual mode. Without one,
        // only a log line is written and the shutter stays as the controller has it.
        if (cameraController.camera != null
                && this.cameraController.camera.hasExposureTime()) {
            long exposureTimeNs = cameraController.camera.getExposureTime();
            cameraController.setExposureTime(exposureTimeNs);
        } else {
            Log.d("ProModeLayout", "exposureAutoToManual: 不存在已有的曝光时间设置");
        }
        viewHolder.rlTabS.setManualState();

        viewHolder.turnAuto.setVisibility(VISIBLE);
    }

    /**
     * Reverses prepareExposureSeek: auto exposure is restored, ISO is saved as "auto", and both
     * the ISO and shutter tabs show Auto. It does nothing without a camera or when exposure is not
     * manual.
     */
    public final void switchExposureToAuto() {
        if (cameraController == null || cameraController.camera == null) {
            return;
        }

        if (!cameraController.camera.isManualExposure()) {
            return;
        }
        CameraSettings.getInstance().setIsoValue("auto");
        if (this.cameraController.camera != null) {
            this.cameraController.camera.setManualExposure(false, 0);
        }
        viewHolder.rlTabIso.setParamValue(getContext().getString(R.string.Auto));
        viewHolder.rlTabIso.setAutoState();
        // 33333333 ns is about 1/30 s. This is the exposure time sent to the controller on
        // returning to auto.
        this.cameraController.setExposureTime(33333333L);
        viewHolder.rlTabS.setParamValue(getContext().getString(R.string.Auto));
        viewHolder.rlTabS.setAutoState();
    }

    public void showMaskView() {
        showPromodeMask();
    }

    public void hideMaskView() {
        // INVISIBLE rather than GONE, so the content keeps its place in the layout while it is
        // hidden.
        viewHolder.rlContent.setVisibility(INVISIBLE);
    }

    /**
     * Hides every dial, list, the panel holder, the auto switch and the click mask, then notifies
     * showCallback with false. Focus and white-balance reports are sent only when those panels
     * were visible, which is why the checks come before the views are hidden.
     */
    public void closeAllPanels() {
        if (viewHolder.focusRsbPanel.getVisibility() == VISIBLE) {
            WatermarkSettings.reportFocusMode();
        }
        if (viewHolder.rsbWb.getVisibility() == VISIBLE) {
            WatermarkSettings.reportWhiteBalance();
        }

        AppUtils.setViewsVisibleOrGone(false, viewHolder.rsbEv,
                viewHolder.rsbIso,
                viewHolder.rsbExposureTime,
                viewHolder.focusRsbPanel,
                viewHolder.rsbWb);
        // Despite its name, this only deselects the five tabs.
        hideParamViews();
        AppUtils.setViewsVisibleOrGone(false, viewHolder.rlRotatePanelBack,
                viewHolder.turnAuto);
        if (focusModePanel != null) {
            if (focusModePanel.getVisibility() == VISIBLE) {
                WatermarkSettings.reportFocusMode();
            }
            focusModePanel.setVisibility(GONE);
        }
        hideRefreshParams(false);
        viewHolder.vPromodeClickMask.setVisibility(GONE);

        // This must come after the click mask is set to GONE, because updateAfbVisibility decides
        // from the mask whether tabs count as shown.
        updateAfbVisibility();

        if (showCallback != null) {
            showCallback.accept(false);
        }

        AppUtils.setViewTransparent(viewHolder.rotatePopHint);
    }

    /**
     * When a tab that is currently selected is hidden, all panels are closed first, so no dial is
     * left open for a tab the user can no longer reach.
     */
    public final void setTabItemVisible(boolean visible, ProModeMenuItemView tabItemView) {
        if (visible) {
            tabItemView.setVisibility(VISIBLE);
        } else {
            if (tabItemView.isSelected()) {
                closeAllPanels();
            }
            tabItemView.setVisibility(GONE);
        }
    }

    /**
     * Hides the white-balance mode list. skipReport is true when the white-balance flow itself
     * moves on to the kelvin dial, so a mere switch inside that flow is not reported.
     */
    public final void hideRefreshParams(boolean skipReport) {
        if (wbModePanel != null) {
            if (wbModePanel.getVisibility() == VISIBLE && !skipReport) {
                WatermarkSettings.reportWhiteBalance();
            }
            wbModePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Preset types keep the tab in auto state. Type -1 and type -2 are the two manual ends of the
     * dial. The shown value is 1 minus the distance over maxFocusDistance, so
     * maxFocusDistance shows "0.00" and distance 0 shows "1.00".
     */
    public void onFocusShifted(FocusModeItem2 item) {
        // Every shift starts as auto styling. Only the two manual ends, types -1 and -2, switch it
        // back to manual below.
        viewHolder.rlTabF.setAutoState();
        cameraController.setFocusMode(item.focusMode, false, true, false);
        if (item.type == 2) {
            showTitle(context.getString(R.string.Continuity));
            viewHolder.rlTabF.setParamValue(ImageLoader.formatParam(item.focusMode));
        } else if (item.type == 1) {
            showTitle(context.getString(R.string.Macro));
            viewHolder.rlTabF.setParamValue(ImageLoader.formatParam(item.focusMode));
        } else if (item.type == 3) {
            showTitle(context.getString(R.string.Infinity));
            viewHolder.rlTabF.setParamValue(ImageLoader.formatParam(item.focusMode));
        } else if (item.type == -1) {
            viewHolder.rlTabF.setManualState();
            cameraController.setFocusDistance(cameraController.maxFocusDistance);
            viewHolder.rlTabF.setParamValue("0.00");
        } else if (item.type == -2) {
            viewHolder.rlTabF.setManualState();
            cameraController.setFocusDistance(0.0F);
            viewHolder.rlTabF.setParamValue("1.00");
        }
    }

    /**
     * @return 是否自动对焦
     */
    public final boolean updateFocusParam() {
        String focusMode = CameraSettings.getInstance().getFocusType();
        boolean autoFocus;

        if (ImageLoader.isAutoFocus()) {
            viewHolder.rlTabF.setParamValue(getContext().getString(R.string.Auto));
            viewHolder.rlTabF.setAutoState();
            autoFocus = true;
        } else {
            if (ImageLoader.isManualFocus()) {
                // When no distance has been stored, 0 is used, which is the near end of the stored
                // range.
                float focusDist = CameraSettings.store.mmkv.getFloat("KEY_PRO_MODE_FOCUS_DISTANCE", 0.0F);
                // This is the same scale as onFocusShifted. With maxFocusDistance 10 and a
                // stored 2.5, the ratio 0.25 displays as 0.75.
                focusDist = 1.0F - (float) AppUtils.logScale(focusDist / cameraController.maxFocusDistance);

                viewHolder.rlTabF.setParamValue(ExposureParams.TWO_DECIMAL_FORMAT.format(focusDist));
                viewHolder.rlTabF.setManualState();
            } else {
                viewHolder.rlTabF.setParamValue(ImageLoader.formatParam(focusMode));
                viewHolder.rlTabF.setAutoState();
            }
            autoFocus = false;
        }

        return autoFocus;
    }

    /**
     * Copies the stored EV, ISO, shutter, focus and white-balance settings onto the tab labels and
     * dial positions. allAutoMode is true only when EV is 0 and ISO, white balance and focus are
     * all in auto.
     */
    public final void updateCameraParams() {
        int ev = CameraSettings.getInstance().getEv();
        viewHolder.rlTabEv.setParamValue(ExposureParams.formatExposureCompensation(ev, cameraController.exposureStep));
        // The EV tab is always styled auto. Only the value 0 counts as auto for allAutoMode.
        viewHolder.rlTabEv.setAutoState();
        float evPercent = GeometryUtil.inverseLerpRatio(cameraController.minExposureCompensation, cameraController.maxExposureCompensation, ev);
        viewHolder.rsbEv.setPercentReverse(evPercent);
        boolean evAuto = ev == 0;

        String iso = CameraSettings.getInstance().getIsoValue();
        boolean isoAuto = TextUtils.equals(iso, "auto");
        if (isoAuto) {
            ProModeMenuItemView isoTab = viewHolder.rlTabIso;
            isoTab.binding.tvParamValue.setText(isoTab.context.getText(R.string.Auto));
            viewHolder.rlTabIso.setAutoState();
        } else {
            // Any stored value other than "auto" must parse as an integer, otherwise
            // Integer.parseInt throws NumberFormatException.
            int isoVal = Integer.parseInt(iso);
            // The dial is placed at the position of the nearest entry in the camera's ISO list, so
            // an ISO the list lacks still lands on a valid step.
            List<Long> isoValues = ExposureParams.Holder.INSTANCE.getIsoValues();
            float isoPercent = ExposureParams.getClosestIndexRatio(isoValues, isoVal);
            viewHolder.rsbIso.setPercentReverse(isoPercent);
            viewHolder.rlTabIso.setManualState();
            viewHolder.rlTabIso.setParamValue(iso);
        }

        // The shutter has no auto setting of its own. It shows Auto whenever ISO is auto and reads
        // the stored exposure time otherwise, which is also why the shutter is not part of
        // allAutoMode.
        if (isoAuto) {
            viewHolder.rlTabS.setParamValue(getContext().getString(R.string.Auto));
            viewHolder.rlTabS.setAutoState();
        } else {
            long shutter = CameraSettings.getInstance().getExposureTime();
            float shutterPer = ExposureParams.getClosestIndexRatio(ExposureParams.Holder.INSTANCE.getShutterSpeeds(), shutter);
            viewHolder.rlTabS.setManualState();
            viewHolder.rsbExposureTime.setPercentReverse(shutterPer);
            viewHolder.rlTabS.setParamValue(ExposureParams.formatShutterSpeed(shutter));
        }

        boolean focusAuto = true;
        if (focusParamEnabled) {
            focusAuto = updateFocusParam();
        }

        boolean wbAuto = isWbAuto();
        allAutoMode = evAuto && isoAuto && wbAuto && focusAuto;
    }

    /**
     * Despite its name, this also relabels the white-balance tab. Auto and manual show text, with
     * manual showing the stored kelvin value such as "5000K". Any preset shows its icon as type 1.
     * It returns true only for the stored value "auto".
     */
    public final boolean isWbAuto() {
        String mode = CameraSettings.getInstance().getPhotoWbType();
        boolean auto = TextUtils.equals(mode, "auto");
        if (auto) {
            viewHolder.rlTabWb.setType(0);
            viewHolder.rlTabWb.setParamValue(getContext().getString(R.string.Auto_WB));
            viewHolder.rlTabWb.setAutoState();
        } else if (TextUtils.equals(mode, "manual")) {
            viewHolder.rlTabWb.setType(0);
            int kelvinTemp = CameraSettings.getInstance().getWbTemperature();
            viewHolder.rlTabWb.setManualState();
            viewHolder.rlTabWb.setParamValue(kelvinTemp + "K");
        } else {
            viewHolder.rlTabWb.setType(1);
            int mode1 = WhiteBalanceModes.toCameraValue(mode);
            viewHolder.rlTabWb.setIcon(mode1);
        }
        return auto;
    }

    /**
     * Tabs count as shown exactly when the click mask is visible, so callers set the mask first.
     * AFB appears only when the function is enabled and photo mode is 5 (AFB).
     */
    public void updateAfbVisibility() {
        boolean showTab = viewHolder.vPromodeClickMask.getVisibility() == View.VISIBLE;
        // The AEB layout gets the same tab-shown flag, whatever the photo mode is.
        viewHolder.layoutAeb.updateVisibility(showTab);
        AFBLayout afbLayout = viewHolder.layoutAfb;
        if (FunctionManager.getInstance().isAfbEnabled()
                && CameraSettings.getInstance().getPhotoMode() == 5) {
            afbLayout.refreshState();
            if (showTab) {
                // While tabs are shown, any AFB toast is dismissed and the AFB row moves to its
                // larger margin so it clears the open controls.
                if (afbLayout.toast != null) afbLayout.toast.dismiss();
                AppUtils.setViewMargins(afbLayout.binding.linearLayout, 0, 0, -1, afbLayout.largeMargin);
            }
            afbLayout.setVisibility(VISIBLE);
        } else {
            afbLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending auto-hide, so closeAllPanels does not run on a detached view.
        cancelAutoHide();
        super.onDetachedFromWindow();
    }

    /**
     * Each call cancels the previous countdown and starts a new one, so at most one is pending and
     * every dial or list interaction restarts the full delay. For example, 5 gives 5000 ms.
     */
    public final void scheduleAutoHide(float delaySeconds) {
        cancelAutoHide();
        Timer timer = new Timer();
        hideTimer = timer;
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The captured local timer is cancelled rather than hideTimer, which a later call
                // may already have replaced. Cancelling ends this one-shot Timer's background
                // thread.
                timer.cancel();
                // The visibility check runs on the Timer thread. The close itself is posted to the
                // main thread, because views may only be changed there.
                if (getVisibility() != VISIBLE) return;
                ThreadUtils.runOnMainThreadDelayed(() -> {
                    closeAllPanels();
                }, 0L);
            }
        }, (long) (delaySeconds * 1000));
    }

    /**
     * 显示点击遮罩并通知外部
     */
    public final void showTabControls() {
        // The mask goes visible before updateAfbVisibility runs, because that method reads the
        // mask to decide whether the tabs are shown.
        viewHolder.vPromodeClickMask.setVisibility(View.VISIBLE);
        if (showCallback != null) {
            showCallback.accept(true);
        }
        updateAfbVisibility();
    }

    public void showPromodeMask() {
        viewHolder.rlContent.setVisibility(View.VISIBLE);
    }

    public final void showTitle(String text) {
        showValueTip(true, text);
    }

    public final void showPanelHolder() {
        viewHolder.rlRotatePanelBack.setVisibility(View.VISIBLE);
    }

    /**
     * The fade only runs on a real change of visibility, so repeated calls while the switch is
     * already shown or hidden do not restart the 200 ms animation.
     */
    public final void setSwitchVisible(boolean visible) {
        if (visible && viewHolder.turnAuto.getVisibility() != VISIBLE) {
            AppUtils.setViewsVisibility(VISIBLE, viewHolder.turnAuto);
            AppUtils.fadeViewAnimated(viewHolder.turnAuto, 200, true);
        } else if (!visible && viewHolder.turnAuto.getVisibility() == VISIBLE) {
            AppUtils.setViewsVisibleOrGone(false, viewHolder.turnAuto);
            AppUtils.fadeViewAnimated(viewHolder.turnAuto, 200, false);
        }
    }

    /**
     * Before the white-balance mode list is shown, its highlighted entry is synced to the stored
     * mode. The list then slides in from 100 dp below over 200 ms.
     */
    public final void showDetailPanel() {
        if (wbModePanel != null) {
            String mode = CameraSettings.getInstance().getPhotoWbType();
            WbModesView wbModesView = wbModePanel;
            if (wbModesView.adapter != null) {
                WbModeItem item = WhiteBalanceModes.findModeByName(wbModesView.modes, mode);
                wbModesView.adapter.selectItem(item, false);
            }
            wbModePanel.setVisibility(View.VISIBLE);
            AppUtils.slideAndFadeIn(wbModePanel, ScreenUtils.dpToPx(100.0F), 0.0F, 200L);
        } else {
            ToastUtils.prepare();
        }
    }

    /**
     * Only the first visible dial, in the fixed order EV, ISO, shutter, focus, white balance,
     * slides out together with the holder. The slide covers the holder's height in 200 ms.
     */
    public final void hideActivePanel() {
        View activePanel = null;
        if (viewHolder.rsbEv.getVisibility() == VISIBLE) activePanel = viewHolder.rsbEv;
        else if (viewHolder.rsbIso.getVisibility() == VISIBLE)
            activePanel = viewHolder.rsbIso;
        else if (viewHolder.rsbExposureTime.getVisibility() == VISIBLE)
            activePanel = viewHolder.rsbExposureTime;
        else if (viewHolder.focusRsbPanel.getVisibility() == VISIBLE)
            activePanel = viewHolder.focusRsbPanel;
        else if (viewHolder.rsbWb.getVisibility() == VISIBLE) activePanel = viewHolder.rsbWb;

        if (activePanel == null) return;

        AppUtils.slideAndFadeOut(activePanel, 0.0F, viewHolder.rlRotatePanelBack.getHeight(), 200L);
        AppUtils.slideAndFadeOut(viewHolder.rlRotatePanelBack, 0.0F, viewHolder.rlRotatePanelBack.getHeight(), 200L);
    }

    public final void animatePanelIn(View panelView) {
        // Each panel slides up by the holder's current height. Before the first layout pass that
        // height is 0, so the panel only fades in.
        AppUtils.slideAndFadeIn(panelView, viewHolder.rlRotatePanelBack.getHeight(), 0.0F, 200L);
        AppUtils.slideAndFadeIn(viewHolder.rlRotatePanelBack, viewHolder.rlRotatePanelBack.getHeight(), 0.0F, 200L);
    }

    public final void showValueTip(boolean show, String title) {
        if (show) viewHolder.tvRotatePopHintText.setText(title);

        if (show) {
            // The AFB and AEB toasts are dismissed so they do not overlap the value title.
            if (viewHolder.layoutAfb.toast != null) viewHolder.layoutAfb.toast.dismiss();
            if (viewHolder.layoutAeb.toast != null) viewHolder.layoutAeb.toast.dismiss();
            AppUtils.showViewFadeIn(viewHolder.rotatePopHint);
        } else {
            // On the focus tab, unless focus is manual, the title fades out with timings of 500
            // and 1500 ms instead of 0 and 750 ms, so a preset name stays readable longer.
            if (currentTabId == R.id.rl_tab_f && !ImageLoader.isManualFocus()) {
                AppUtils.fadeOut(viewHolder.rotatePopHint, 500L, 1500L);
            } else {
                AppUtils.fadeOut(viewHolder.rotatePopHint, 0L, 750L);
            }
        }
    }

    @OnClick
    public void onClickProTab(View v) {
        // The dial callbacks need the open camera's EV, ISO, shutter and WB ranges, so they are
        // built on the first click, when the camera must already be open.
        if (!rotateCallbacksSet) { // 首次点击时才设置旋钮回调
            // The EV dial gets the camera's compensation range as whole steps, from min to max.
            int minEv = cameraController.minExposureCompensation;
            int maxEv = cameraController.maxExposureCompensation;
            viewHolder.rlTabEv.setAutoState();
            viewHolder.rsbEv.setRotateCallBack(new EvSeekListener(this, minEv, maxEv));

            // ShutterSeekListener is the one that sets ISO, IsoSeekListener the exposure time.
            ExposureParams.getInstance().loadSettings(cameraController);
            List<Long> isoList = ExposureParams.getInstance().getIsoValues();
            int isoMax = isoList.size();
            viewHolder.rsbIso.setRotateCallBack(new ShutterSeekListener(this, isoMax, isoList));

            List<Long> shutList = ExposureParams.Holder.INSTANCE.getShutterSpeeds();
            int shutMax = shutList.size();
            viewHolder.rsbExposureTime.setRotateCallBack(new IsoSeekListener(this, shutMax, shutList));

            // Both white-balance limits come from the controller. The listener receives the
            // maximum first.
            int whiteBalanceMin = cameraController.minWbTemperature;
            int whiteBalanceMax = cameraController.maxWbTemperature;
            viewHolder.rsbWb.setRotateCallBack(new WhiteBalanceSeekListener(this, whiteBalanceMax, whiteBalanceMin));
            rotateCallbacksSet = true;
        }

        // Clicking the already selected tab while the controls are showing closes everything and
        // stops the countdown. currentTabId goes back to -1.
        if (v.isSelected() && viewHolder.vPromodeClickMask.getVisibility() == VISIBLE) {  // 关闭
            hideActivePanel();
            closeAllPanels();
            hideParamViews();
            cancelAutoHide();
            currentTabId = -1;
        } else {  // 显示
            // Otherwise the previous panel and selection are cleared first, then the new tab is
            // selected and a fresh 5 s countdown starts. The EV tab does not call
            // refreshParamState, so the auto switch stays hidden for it.
            closeAllPanels();
            scheduleAutoHide(5);
            hideParamViews();
            v.setSelected(true);
            if (!selTabEventDisabled) {
                EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
            }
            currentTabId = v.getId();

            String currentIso = CameraSettings.getInstance().getIsoValue();
            boolean isoAuto = TextUtils.equals(currentIso, "auto");
            if (currentTabId == R.id.rl_tab_ev) {
                viewHolder.rsbEv.setVisibility(VISIBLE);
                animatePanelIn(viewHolder.rsbEv);
                showPanelHolder();
            } else if (currentTabId == R.id.rl_tab_iso) {
                viewHolder.rsbIso.setVisibility(VISIBLE);
                animatePanelIn(viewHolder.rsbIso);
                // For ISO and shutter, the auto switch shows icon type 2 while ISO is stored as
                // "auto" and type 0 otherwise.
                refreshParamState(true, isoAuto ? 2 : 0);
                showPanelHolder();
            } else if (currentTabId == R.id.rl_tab_s) {
                viewHolder.rsbExposureTime.setVisibility(VISIBLE);
                animatePanelIn(viewHolder.rsbExposureTime);
                refreshParamState(true, isoAuto ? 2 : 0);
                showPanelHolder();
            } else if (currentTabId == R.id.rl_tab_f) {
                // Devices without manual focus get a tappable list of focus modes. The others get
                // the rotary dial with the manual ends.
                if (!CameraCapabilities.InstanceHolder.INSTANCE.supportsManualFocus2()) { // 对焦模式列表
                    if (focusModePanel == null) {
                        focusModePanel = new FocusModesView(context);
                        // The focus-mode list is held statically on ImageLoader, so it is built
                        // once and shared by every instance. Two entries, Lock and Continuity,
                        // both use type 5.
                        if (ImageLoader.focusModes == null) {
                            ImageLoader.focusModes = new ArrayList<>();
                            ImageLoader.focusModes.add(new FocusModeItem(4, R.drawable.wb_tool_btn_af_n, R.drawable.wb_tool_btn_af_s, R.string.Auto, "focus_mode_auto"));
                            ImageLoader.focusModes.add(new FocusModeItem(1, R.drawable.turntable_icon_macro2_n, R.drawable.turntable_icon_macro2_s, R.string.Macro, "focus_mode_macro"));
                            ImageLoader.focusModes.add(new FocusModeItem(5, R.drawable.af_tool_btn_lock_n, R.drawable.af_tool_btn_lock_s, R.string.Lock, "focus_mode_locked"));
                            ImageLoader.focusModes.add(new FocusModeItem(3, R.drawable.turntable_icon_infinity2_n, R.drawable.turntable_icon_infinity2_s, R.string.Infinity, "focus_mode_infinity"));
                            ImageLoader.focusModes.add(new FocusModeItem(5, R.drawable.turntable_icon_continuity2_n, R.drawable.turntable_icon_continuity2_s, R.string.Continuity, "focus_mode_continuous_picture"));
                        }
                        focusModePanel.setDataList(ImageLoader.focusModes);
                        // Picking a mode restarts the countdown, applies the mode by its name and
                        // relabels the F tab.
                        focusModePanel.setCallback(item -> {
                            scheduleAutoHide(5);
                            String af = item.name; // 对焦模式
                            cameraController.setFocusMode(af, false, true, true);
                            updateFocusParam();
                        });
                        focusModePanel.setVisibility(GONE);
                        viewHolder.rlPanelContainer.addView(focusModePanel);
                    }

                    // The highlight is moved to the stored focus type by matching names. If no
                    // entry matches, index stays -1, ToastUtils.prepare runs and the highlight is
                    // left as it was.
                    String expectedFocusMode = CameraSettings.getInstance().getFocusType();
                    FocusModesView panel = focusModePanel;
                    int index = -1;
                    if (ImageLoader.focusModes != null) {
                        for (int i = 0; i < ImageLoader.focusModes.size(); i++) {
                            FocusModeItem focusModeItem = ImageLoader.focusModes.get(i);
                            if (focusModeItem.name.equals(expectedFocusMode)) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            ToastUtils.prepare();
                        }
                    }
                    // Bounds are checked against the panel's own modes list, because the index was
                    // found in the shared static list.
                    if (index >= 0 && index <= panel.modes.size() - 1) {
                        FocusModeAdapter adapter = panel.adapter;
                        if (adapter != null) {
                            // Both the old and the new rows are redrawn, so the old one loses its
                            // highlight and the new one gains it.
                            int lastIndex = adapter.selectedIndex;
                            adapter.selectedIndex = index;
                            adapter.selected = adapter.items.get(index);
                            adapter.notifyItemChanged(lastIndex);
                            adapter.notifyItemChanged(index);
                        }
                    }
                    // The list has no auto switch, so the switch is hidden.
                    refreshParamState(false, 0);
                    focusModePanel.setVisibility(VISIBLE);
                } else {  // 手动对焦转盘
                    showPanelHolder();
                    // The dial's mode lists are set only once per instance, the focus range each
                    // time. The stored pointer angle, default 0, is restored with the lists.
                    if (!focusModeLoaded) {
                        ArrayList<FocusModeItem2> leftList = new ArrayList<>();
                        leftList.add(new FocusModeItem2(-1, -1, "focus_mode_manual2"));
                        leftList.add(new FocusModeItem2(1, R.drawable.turntable_icon_macro2_n, "focus_mode_macro"));
                        leftList.add(new FocusModeItem2(2, R.drawable.turntable_icon_continuity2_n, "focus_mode_continuous_picture"));
                        viewHolder.focusRsbPanel.setLeftModeList(leftList);

                        ArrayList<FocusModeItem2> rightList = new ArrayList<>();
                        rightList.add(new FocusModeItem2(-2, -1, "focus_mode_manual2"));
                        rightList.add(new FocusModeItem2(3, R.drawable.turntable_icon_infinity2_n, "focus_mode_infinity"));
                        rightList.add(new FocusModeItem2(2, R.drawable.turntable_icon_continuity2_n, "focus_mode_continuous_picture"));
                        viewHolder.focusRsbPanel.setRightModeList(rightList);

                        float degree = CameraSettings.store.mmkv.getFloat("KEY_FOCUS_PANEL_DEGREE", 0.0F);
                        viewHolder.focusRsbPanel.setPointDegree(degree);

                        viewHolder.focusRsbPanel.setShifterCallback(this::onFocusShifted);
                    }
                    // The dial listener is rebuilt on every opening, so it always uses the current
                    // controller's maxFocusDistance.
                    viewHolder.focusRsbPanel.setRotateCallBack(new FocusSeekListener(this, cameraController.maxFocusDistance));
                    focusModeLoaded = true;
                    refreshParamState(true, ImageLoader.isAutoFocus() ? 2 : 0);
                    viewHolder.focusRsbPanel.setVisibility(VISIBLE);
                    animatePanelIn(viewHolder.focusRsbPanel);
                }
                // The focus type is recorded as it stands when the tab opens, before any change
                // made through the panel.
                WatermarkSettings.lastFocusMode = CameraSettings.getInstance().getFocusType();
            } else {
                // Every tab id other than EV, ISO, shutter and focus leads here, to white balance.
                // The current mode is recorded before any change.
                WatermarkSettings.lastWhiteBalance = CameraSettings.getInstance().getPhotoWbType();
                if (wbModePanel == null) {
                    wbModePanel = new WbModesView(context);
                    viewHolder.rlPanelContainer.addView(wbModePanel);
                    wbModePanel.setVisibility(View.GONE);
                    // An item with id -1 opens the kelvin dial without changing the mode, with
                    // icon 2 if the mode is auto and 1 otherwise. For other items, auto closes all
                    // panels, manual opens the dial and a preset keeps the list open. Each pick
                    // restarts the countdown.
                    wbModePanel.setCallback(item -> {
                        scheduleAutoHide(5);
                        if (item.id == -1) {
                            hideRefreshParams(true);
                            showPanelHolder();
                            showTabControls();
                            viewHolder.rsbWb.setVisibility(VISIBLE);
                            // 设置后可能更换了mode 主界面的icon需要update一下
                            if (WhiteBalanceModes.isAutoMode(CameraSettings.getInstance().getPhotoWbType())) {
                                refreshParamState(true, 2);
                            } else {
                                refreshParamState(true, 1);
                            }
                            return;
                        }
                        switchWbMode(item.name);
                        if (WhiteBalanceModes.isAutoMode(item.name)) {
                            closeAllPanels();
                        } else if (WhiteBalanceModes.isManualMode(item.name)) {
                            hideRefreshParams(true);
                            showPanelHolder();
                            showTabControls();
                            viewHolder.rsbWb.setVisibility(VISIBLE);
                            // 设置后可能更换了mode 主界面的icon需要update一下
                            refreshParamState(true, 1);
                        }
                        // Called only for the side effect of relabelling the white-balance tab.
                        // The return value is ignored.
                        isWbAuto();
                    });
                }
                String wb = CameraSettings.getInstance().getPhotoWbType();
                // Auto white balance opens straight onto the kelvin dial only when the device
                // supports manual white balance. Auto without that support, and every preset,
                // falls through to the mode list.
                if (WhiteBalanceModes.isAutoMode(wb) && CameraCapabilities.InstanceHolder.INSTANCE.isManualWbSupported()) {
                    showPanelHolder();
                    viewHolder.rsbWb.setVisibility(VISIBLE);
                    refreshParamState(true, 2);
                    animatePanelIn(viewHolder.rsbWb);
                } else if (WhiteBalanceModes.isManualMode(wb)) {
                    showPanelHolder();

                    int kelvinTemp = CameraSettings.getInstance().getWbTemperature();
                    // In manual mode the dial is first positioned at the stored temperature within
                    // the controller's kelvin range.
                    float currentWbPercent = GeometryUtil.inverseLerpRatio(cameraController.minWbTemperature, cameraController.maxWbTemperature, kelvinTemp);
                    viewHolder.rsbWb.setPercentReverse(currentWbPercent);

                    viewHolder.rsbWb.setVisibility(VISIBLE);
                    refreshParamState(true, 1);
                    animatePanelIn(viewHolder.rsbWb);
                } else {
                    showDetailPanel();
                    refreshParamState(false, 0);
                }
            }
            // Always last, so the mask is visible before AFB visibility is refreshed and
            // showCallback receives true.
            showTabControls();
        }
    }

    /**
     * Does nothing when the requested mode is already the stored one. Otherwise the mode is
     * applied to the open camera and saved. When the previous mode was manual, the controller's
     * white balance is also reset, so the old kelvin value is dropped.
     */
    public final void switchWbMode(String mode) {
        String wb = CameraSettings.getInstance().getPhotoWbType();
        if (!TextUtils.equals(wb, mode)) {
            if (cameraController.camera != null) {
                cameraController.camera.setWhiteBalance(mode);
            }

            CameraSettings.getInstance().setWbType(mode);
            if (WhiteBalanceModes.isManualMode(wb)) {
                cameraController.resetWhiteBalance();
            }
        }
    }

    public final void hideParamViews() {
        AppUtils.setViewsSelected(false,
                viewHolder.rlTabEv,
                viewHolder.rlTabIso,
                viewHolder.rlTabS,
                viewHolder.rlTabF,
                viewHolder.rlTabWb);
    }

    /**
     * Cancelling a Timer that already fired or was cancelled has no effect, so this can be called
     * at any time.
     */
    public final void cancelAutoHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Sets the auto switch icon and visibility. Type 0, 1 and 2 each select their own drawable.
     * Any other type passes 0, which leaves the button without an image.
     */
    public void refreshParamState(boolean visible, int type) {
        if (visible) {
            int resId;
            if (type == 0) resId = R.drawable.turntable_btn_a;
            else if (type == 1) resId = R.drawable.home_turntable_btn_mode;
            else if (type == 2) resId = R.drawable.home_turntable_btn_mode_s;
            else resId = 0;
            viewHolder.turnAuto.setImageResource(resId);
            setSwitchVisible(true);
        } else {
            setSwitchVisible(false);
        }
    }

    /**
     * Also hands the controller to the AFB dials. The F tab works when the camera offers focus
     * modes, as a list or on the manual dial. The ISO and shutter lists and the dial callbacks
     * follow the ranges of this camera.
     */
    public void setCameraController(CameraController controller) {
        this.cameraController = controller;
        focusParamEnabled = !controller.focusModes.isEmpty();
        ExposureParams.getInstance().loadSettings(controller);
        // Clearing this makes the next tab click rebuild every dial listener against the new
        // controller.
        rotateCallbacksSet = false;
        viewHolder.layoutAfb.setCameraController(controller);
    }

    /**
     * Replaces any earlier callback. Null is allowed, because each use is null-checked.
     */
    public void setShowCallback(ValueCallback<Boolean> show) {
        this.showCallback = show;
    }
}
