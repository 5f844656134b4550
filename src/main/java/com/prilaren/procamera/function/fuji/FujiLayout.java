/*
 * Builds a camera adjustment panel with a feature list, a filter list, a white-balance shift panel
 * and a rotating seek bar, all reading and writing one AdjustCallback taken from the FujiManager
 * singleton. The constructor inflates the layout and checks each required child. It then reloads
 * the manager on a background executor, and setupControllers wires the adapters and restores saved
 * values on the main thread. Picking a feature row sets state.selectedFeature, and
 * updateForSelectedFeature decides which panel slides in, while applySeekValue turns a seek
 * percent into a camera or state value. Values persist in FujiManager.store under keys such as
 * "filter", "warm", "cold" and parameter ids, and two Timers hide the panel and the toast after a
 * delay.
 */
package com.prilaren.procamera.function.fuji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filterintro.FilterIntro;
import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.fuji.data.FujiFeature;
import com.prilaren.procamera.function.fuji.data.FujiFilter;
import com.prilaren.procamera.function.fuji.dialog.FujiNewPopDialog;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.prilaren.procamera.util.download.DownloadManager;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.WbsPanelBinding;
import app.camera2.CameraController;
import app.core.main.service.fuji.AdjustCallback;
import app.core.camera.feature.fuji.FujiFeatureUtil;
import app.mode.fuji.FujiManager;
import app.core.camera.feature.fuji.FujiPreClickCallback;
import app.core.camera.feature.fuji.RotateCallback;
import app.fuji.adjust.FujiAdjustAdapter;
import app.fuji.adjust.FujiFilterAdapter;
import app.fuji.popup.download.FujiDownloadCallback;
import app.promode.controls.ExposureParams;
import app.promode.controls.LayoutMetrics;
import app.camera.wbmode.WhiteBalanceModes;
import app.camera2.WbModeListener;
import app.billing.CameraCapabilities;
import app.billing.CameraSettings;
import app.billing.FilterManager;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.UrlBuilder;
import app.util.VibratorHelper;
import app.cache2.MmkvStore;
import app.filterlist.BaseFilterAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FujiLayout extends RelativeLayout {

    /**
     * Filled by FujiLayout_ViewBinding when ButterKnife.bind runs in the constructor, so it is
     * null before that. It is looked up by the same id as the rsbAdjust view handed to
     * WbsPanelBinding.
     */
    @BindView(R.id.rsb_adjust)
    public RotateSeekBar rotateSeekBar;

    /**
     * Both adapters are created in setupControllers and stay null until then, which is why several
     * methods null-check them.
     */
    public FujiAdjustAdapter featureAdapter;
    public FujiFilterAdapter filterAdapter;
    /**
     * Assigned from outside this class; refreshFeatureList treats a null controller as having
     * neither exposure nor temperature support.
     */
    public CameraController cameraController;

    /**
     * The same reference is handed to featureAdapter.adjustCallback and to wbsLayout, so a change
     * made through any of them is seen by all.
     */
    public final AdjustCallback state;
    /**
     * Set by updateAutoState: true only when the white-balance type is "auto" and EV is 0.
     * clearAllParams skips its camera reset when it is already true.
     */
    public boolean isAutoWb = false;

    public static boolean sFirstShow = false;

    /**
     * Type 2 is the feature that drives exposure compensation in applySeekValue and
     * updateForSelectedFeature; false when nothing is selected.
     */
    public final boolean isIsoSelected() {
        FujiFeature f = state.selectedFeature;
        return f != null && f.type == 2;
    }

    /**
     * Type 4 is the white-balance temperature feature; false when nothing is selected.
     */
    public final boolean isWbTempSelected() {
        FujiFeature f = state.selectedFeature;
        return f != null && f.type == 4;
    }

    /**
     * Each timer is replaced by a fresh Timer on every scheduling, its task cancels its own Timer
     * once it fires, and onDetachedFromWindow cancels both.
     */
    public Timer hideTimer;
    public Timer toastTimer;
    /**
     * Holds every child found in the constructor; the panel methods reach their views only through
     * it, so it must be set before setupControllers runs.
     */
    public WbsPanelBinding views;
    public WbModeListener wbModeListener;

    public FujiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The shared state is taken before inflation, so it is already set when any child view is
        // created.
        this.state = FujiManager.getInstance().getAdjustCallback();

        LayoutInflater.from(context).inflate(R.layout.layout_fuji, this);

        // Id of the view currently looked up, reported if it is missing
        int missingId = R.id.fuji_wbs_layout;
        // Each lookup first stores its id in missingId, so a null view falls through every closing
        // brace to the throw with that id. For example, if iv_pointer is absent, missingId is
        // R.id.iv_pointer and the later ids are never looked up.
        FujiWbsLayout wbsLayout = findViewById(R.id.fuji_wbs_layout);
        if (wbsLayout != null) {
            missingId = R.id.iv_pointer;
            ImageView pointer = findViewById(R.id.iv_pointer);
            if (pointer != null) {
                missingId = R.id.iv_sel_filter_icon;
                ImageView selFilterIcon = findViewById(R.id.iv_sel_filter_icon);
                if (selFilterIcon != null) {
                    missingId = R.id.promode_timer_mask;
                    View timerMask = findViewById(R.id.promode_timer_mask);
                    if (timerMask != null) {
                        missingId = R.id.rl_fuji_filter_text;
                        RelativeLayout filterTextLayout = findViewById(R.id.rl_fuji_filter_text);
                        if (filterTextLayout != null) {
                            missingId = R.id.rl_rotate_panel_back;
                            ConstraintLayout rotateBackLayout = findViewById(R.id.rl_rotate_panel_back);
                            if (rotateBackLayout != null) {
                                missingId = R.id.rl_sel_filter_icon;
                                RelativeLayout selFilterLayout = findViewById(R.id.rl_sel_filter_icon);
                                if (selFilterLayout != null) {
                                    missingId = R.id.rotate_pop_hint;
                                    LinearLayout rotatePopHint = findViewById(R.id.rotate_pop_hint);
                                    if (rotatePopHint != null) {
                                        missingId = R.id.rsb_adjust;
                                        RotateSeekBar rsbAdjust = findViewById(R.id.rsb_adjust);
                                        if (rsbAdjust != null) {
                                            missingId = R.id.rv_fuji;
                                            RecyclerView fujiRv = findViewById(R.id.rv_fuji);
                                            if (fujiRv != null) {
                                                missingId = R.id.rv_fuji_filter;
                                                RecyclerView fujiFilterRv = findViewById(R.id.rv_fuji_filter);
                                                if (fujiFilterRv != null) {
                                                    missingId = R.id.sp_bottom;
                                                    Space spBottom = findViewById(R.id.sp_bottom);
                                                    if (spBottom != null) {
                                                        missingId = R.id.sp_filter_text_top;
                                                        Space spFilterTextTop = findViewById(R.id.sp_filter_text_top);
                                                        if (spFilterTextTop != null) {
                                                            missingId = R.id.turn_auto;
                                                            ImageView turnAuto = findViewById(R.id.turn_auto);
                                                            if (turnAuto != null) {
                                                                missingId = R.id.turn_bg;
                                                                RoundView turnBg = findViewById(R.id.turn_bg);
                                                                if (turnBg != null) {
                                                                    missingId = R.id.tv_fuji_toast;
                                                                    AppUITextView fujiToast = findViewById(R.id.tv_fuji_toast);
                                                                    if (fujiToast != null) {
                                                                        missingId = R.id.tv_rotate_pop_hint_text;
                                                                        AppUIBoldTextView rotatePopHintText = findViewById(R.id.tv_rotate_pop_hint_text);
                                                                        if (rotatePopHintText != null) {
                                                                            missingId = R.id.tv_sel_filter_text_desc;
                                                                            AppUITextView selFilterDesc = findViewById(R.id.tv_sel_filter_text_desc);
                                                                            if (selFilterDesc != null) {
                                                                                missingId = R.id.tv_sel_filter_text_title;
                                                                                AppUIMediumTextView selFilterTitle = findViewById(R.id.tv_sel_filter_text_title);
                                                                                if (selFilterTitle != null) {
                                                                                    // Reached only when all nineteen looked-up children
                                                                                    // exist.
                                                                                    views = new WbsPanelBinding(this, wbsLayout, pointer, selFilterIcon, timerMask, filterTextLayout, rotateBackLayout, selFilterLayout, rotatePopHint, rsbAdjust, fujiRv, fujiFilterRv, spBottom, spFilterTextTop, turnAuto, turnBg, fujiToast, rotatePopHintText, selFilterDesc, selFilterTitle);
                                                                                    // Binding runs after views is set; setupControllers
                                                                                    // uses rotateSeekBar, which this call fills.
                                                                                    ButterKnife.bind(this, this);
                                                                                    // Setup continues asynchronously, and the return
                                                                                    // keeps a successful construction from reaching the
                                                                                    // throw below.
                                                                                    ThreadUtils.executor.execute(this::prepareAndSetup);
                                                                                    return;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName gives the full resource name used in
        // the message.
        String missingName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    /**
     * A null runnable is ignored, so showRotatePanel can be given null.
     */
    public static void runSafely(Runnable r) {
        if (r != null) {
            r.run();
        }
    }

    /**
     * Runs on ThreadUtils.executor, started from the constructor. The reload finishes before
     * setupControllers is posted to the main thread, where Android view and adapter work has to
     * happen.
     */
    public void prepareAndSetup() {
        FujiManager.getInstance().reload();
        ThreadUtils.runOnMainThreadDelayed(this::setupControllers, 0L);
    }

    public final void setupControllers() {
        // roundView becomes a square as wide as the preview, with its fourth margin set to -(size
        // - top). For example, a width of 1080 and a top of 200 (topMarginPx plus 50dp converted
        // to pixels) give -880, and the gradient height gets the same 200.
        android.view.ViewGroup.LayoutParams params = views.roundView.getLayoutParams();
        int size = LayoutMetrics.previewWidth;
        int top = LayoutMetrics.topMarginPx + ScreenUtils.dpToPx(50.0f);
        params.width = size;
        params.height = size;
        views.roundView.setLayoutParams(params);
        AppUtils.setViewMargins(views.roundView, 0, 0, 0, -(size - top));
        views.roundView.setGradientHeight(top);

        this.rotateSeekBar.setRotateCallBack(new RotateCallback(this));

        // refreshFeatureList returns early while featureAdapter is null, so it has to run after
        // the adapter is created.
        this.featureAdapter = new FujiAdjustAdapter(this.getContext());
        refreshFeatureList();

        this.featureAdapter.bindRecyclerView(views.featureList);
        // The feature adapter shares the state, sends row picks to onFeatureSelected and sends its
        // clear action to clearAllParams.
        featureAdapter.adjustCallback = state;
        this.featureAdapter.preClickCallback = new FujiPreClickCallback(this);
        this.featureAdapter.clearCallback = this::clearAllParams;
        this.featureAdapter.listener = this::onFeatureSelected;

        this.filterAdapter = new FujiFilterAdapter(this.getContext());
        FujiManager manager = FujiManager.getInstance();
        // The config is loaded lazily; without a group the list holds only "none".
        if (manager.group == null) {
            // The group is loaded lazily, once.
            manager.loadGroup();
        }
        // If loadGroup still leaves the group null, the raw list is empty and the adapter holds
        // only the blank entry.
        List<Filter> raw = manager.group == null ? new ArrayList<>() : manager.group.filters;
        List<FujiFilter> list = new ArrayList<>();

        // A blank FujiFilter is always put at index 0; the initial selection and clearAllParams
        // both pick that position.
        FujiFilter origin = new FujiFilter();
        list.add(0, origin);

        // Only FujiFilter instances from the group are kept; any other Filter subtype is dropped.
        for (Filter f : raw) {
            if (f instanceof FujiFilter) {
                list.add((FujiFilter) f);
            }
        }

        this.filterAdapter.items = list;

        this.filterAdapter.notifyDataSetChanged();

        this.filterAdapter.bindRecyclerView(views.filterList);
        // Starts on the blank entry; a saved name found below replaces this choice.
        this.filterAdapter.selected = this.filterAdapter.items.get(0);

        // The adapter's reset and dismiss hooks each show a fixed toast, selectListener shows the
        // filter info card, and listener applies the choice.
        this.filterAdapter.resetCallback = () -> {
            showToast(R.string.failed_to_download);
        };
        this.filterAdapter.dismissCallback = () -> {
            showToast(R.string.fuji_toast_first_use_it);
        };
        this.filterAdapter.selectListener = this::showFilterInfo;
        this.filterAdapter.listener = this::onFilterSelected;

        this.views.wbsLayout.setFujiServiceState(state);
        this.views.wbsLayout.setOnUpdateListener(this::onServiceUpdated);

        // The stored name is "" by default and after a filter without a LUT is chosen in
        // onFilterSelected.
        String name = FujiManager.store.mmkv.getString("filter", "");

        if (filterAdapter != null && filterAdapter.items != null && !filterAdapter.items.isEmpty()) {
            for (FujiFilter f : filterAdapter.items) {
                // The first item whose name matches wins. The state only gets the filter when the
                // name is non-empty, so a blank saved name moves the adapter selection and nothing
                // else.
                if (name.equals(f.name)) {
                    this.filterAdapter.selected = f;
                    if (!TextUtils.isEmpty(name)) {
                        state.getFilterSelection().filter = f;
                    }
                    break;
                }
            }
        }

        state.loadDefaults();
        // The blue and red shift steps come from params 2 and 10 as round(value / 5) - 10, so 0
        // gives -10, 50 gives 0 and 100 gives 10.
        state.wbsBlue = (int) Math.round(state.getParamValue(2L) / 5.0) - 10;
        state.wbsRed = (int) Math.round(state.getParamValue(10L) / 5.0) - 10;
        // Warm and cold are read with a default of 0.5, applied, then written back, so the default
        // is in the store even on the first run.
        state.warmValue = FujiManager.store.mmkv.getFloat("warm", 0.5F);
        state.applyColorTone();

        FujiManager.store.mmkv.putFloat("warm", state.warmValue);
        state.coldValue = FujiManager.store.mmkv.getFloat("cold", 0.5F);
        state.applyColorTone();

        FujiManager.store.mmkv.putFloat("cold", state.coldValue);
        // Pushes the restored values into the shift panel, the seek bar and both lists.
        refreshAdapters();
    }

    /**
     * Works on a copy of FujiManager's feature list, so the removals below never change the
     * manager's own list.
     */
    public final void refreshFeatureList() {
        if (this.featureAdapter == null) {
            return;
        } else {
            ArrayList features = new ArrayList(FujiManager.getInstance().getFeatures());
            // Without a controller or exposure support, the first type 2 row is removed; the break
            // stops after that one removal.
            if (this.cameraController == null || !this.cameraController.isExposureSupported()) {
                Iterator iterator = features.iterator();

                while (iterator.hasNext()) {
                    FujiFeature f = (FujiFeature) iterator.next();
                    if (f.type == 2) {
                        features.remove(f);
                        break;
                    }
                }
            }

            // In the same way, the first type 4 row is removed when there is no controller or no
            // temperature control.
            if (this.cameraController == null || !this.cameraController.wbTemperatureSupported) {
                Iterator iterator = features.iterator();

                while (iterator.hasNext()) {
                    FujiFeature f = (FujiFeature) iterator.next();
                    if (f.type == 4) {
                        features.remove(f);
                        break;
                    }
                }
            }

            this.featureAdapter.items = features;
            this.featureAdapter.notifyDataSetChanged();
            this.featureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The selection is kept in the shared state, and updateForSelectedFeature reads it back to
     * choose the panel.
     */
    public void onFeatureSelected( int position, FujiFeature feature) {
        state.selectedFeature = feature;
        updateForSelectedFeature();
    }

    /**
     * Acts only while the temperature row is selected. When the current mode counts as manual
     * (isNotManualMode is false), it switches to "auto", shows button image 2 and hides the panel
     * after 1 second. Otherwise it switches to "manual" with image 0 and no auto-hide.
     */
    public void onClickTurnAuto(View v) {
        if (!this.isWbTempSelected()) return;
        boolean enableAuto = !WhiteBalanceModes.isNotManualMode();
        String targetMode = enableAuto ? "auto" : "manual";
        if (enableAuto) {
            this.showTurnButton(true, 2);
            this.scheduleHide(1.0F);
        } else {
            this.showTurnButton(true, 0);
        }
        this.setWbMode(targetMode);
    }

    /**
     * With showBold the text always replaces the hint. Otherwise an empty string keeps the earlier
     * text, which is how onPanelClosed shows the last value again with fadeInView's timing.
     */
    public final void showHint(boolean showBold, String text) {
        if (showBold) {
            this.views.boldText.setText(text);
            AppUtils.showViewFadeIn(this.views.linearPanel);
        } else {
            if (!TextUtils.isEmpty(text)) {
                this.views.boldText.setText(text);
            }
            AppUtils.fadeInView(this.views.linearPanel, 0L, 750L, 1f);
        }
    }

    public void onFilterSelected(int pos, FujiFilter filter) {
        // Records the current feature and shows the selection tab before the filter changes.
        FujiFeatureUtil.trackFeature( state.selectedFeature);
        EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
        // A filter with an empty LUT counts as no filter: the state gets null and "" is saved as
        // the name.
        if (filter != null && TextUtils.isEmpty(filter.lut)) {
            filter = null;
        }
        state.getFilterSelection().filter = filter;
        FujiManager.store.mmkv.putString("filter", filter == null ? "" : filter.name);
        if (this.featureAdapter != null) {
            // Row type 1 is the filter row, redrawn to show the new choice.
            this.featureAdapter.refreshByType(1);
        }
        this.scrollToSelectedFilter(true);
    }

    /**
     * Called by wbsLayout after a shift change. It saves params 2 and 10 under keys "2" and "10",
     * which is the same id-to-key form onPanelClosed uses, then redraws the type 5 row.
     */
    public void onServiceUpdated() {
        FujiManager.store.mmkv.putFloat("2", (float) state.getParamValue(2L));
        FujiManager.store.mmkv.putFloat("10", (float) state.getParamValue(10L));
        this.featureAdapter.refreshByType(5);
        FujiFeatureUtil.trackFeature(state.selectedFeature);
    }

    /**
     * Only "auto" gives true; "manual", null or any other type gives false.
     */
    public final boolean isWbAuto() {
        String type = CameraSettings.getInstance().getPhotoWbType();
        boolean result = false;

        if (TextUtils.equals(type, "auto")) {
            result = true;
        } else if (TextUtils.equals(type, "manual")) {
            result = false;
        }
        return result;
    }

    /**
     * For example, "auto" with an EV of 1 gives false.
     */
    public final void updateAutoState() {
        boolean autoWb = isWbAuto();
        int ev = CameraSettings.getInstance().getEv();
        isAutoWb = autoWb && ev == 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops any pending hide or toast task from running after the view is detached.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (toastTimer != null) {
            toastTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Restarts the countdown: an earlier pending hide is cancelled, and after delaySeconds * 1000
     * ms (1.0 gives 1000, 5.0 gives 5000) hidePanel(false) is posted to the main thread, unless
     * the layout is no longer VISIBLE by then.
     */
    public final void scheduleHide(float delaySeconds) {
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
        }

        Timer timer = new Timer();
        this.hideTimer = timer;
        this.hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (getVisibility() != VISIBLE) {
                    return;
                }

                ThreadUtils.runOnMainThreadDelayed(() -> hidePanel(false), 0L);
            }
        }, (long) (1000.0f * delaySeconds));
    }

    public final void scrollToSelectedFilter(boolean animate) {
        if (filterAdapter != null && filterAdapter.getItemCount() > 0) {
            int pos = filterAdapter.getSelectedPosition();
            int count = filterAdapter.getItemCount();
            // Scrolls only when the selected position lies in 0..count-1; any other position
            // leaves the list where it is.
            if (pos >= 0 && pos < count) {
                AppUtils.scrollToCenter(views.filterList, pos, animate, 0);
            }
        }
    }

    /**
     * Pushes the current state into every view: both shift sliders, the seek bar for the selected
     * feature, then a full redraw of each adapter that exists.
     */
    public final void refreshAdapters() {
        FujiWbsLayout wbsLayout = views.wbsLayout;
        wbsLayout.refreshBlue();
        wbsLayout.refreshRed();

        syncSeekBarToFeature();

        if (featureAdapter != null) {
            featureAdapter.notifyDataSetChanged();
        }

        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Settings change only when the type differs. The white-balance row is refreshed either way.
     * resetWhiteBalance runs only when leaving a manual mode.
     */
    public final void setWbMode(String newType) {
        // The old type is read before setWbType, so the manual check below tests the mode being
        // left, and the listener hears about the change before the settings do.
        String currentType = CameraSettings.getInstance().getPhotoWbType();
        if (!TextUtils.equals(currentType, newType)) {
            if (wbModeListener != null) {
                wbModeListener.onWbTypeChanged(newType);
            }

            CameraSettings.getInstance().setWbType(newType);
            if (WhiteBalanceModes.isManualMode(currentType)) {
                cameraController.resetWhiteBalance();
            }
        }
        // The temperature row is redrawn even when the type did not change.
        if (featureAdapter != null) {
            featureAdapter.refreshByType(4);
        }
    }

    /**
     * Static entry that maps a seek percent to the selected feature. For the exposure row, the
     * value is interpolated between the camera's minimum and maximum compensation, applied, kept
     * in state.evIndex, shown as a formatted hint, and the type 2 row is redrawn.
     */
    public static void applySeekValue(FujiLayout layout, float percent) {
        if (layout.isIsoSelected()) {
            CameraController camera = layout.cameraController;
            int min = camera.minExposureCompensation;
            int max = camera.maxExposureCompensation;
            int val = (int) GeometryUtil.interpolate(min, max, percent);
            camera.setExposureCompensation(val);
          layout.  state.evIndex = val;
            String formatted = ExposureParams.formatExposureCompensation(val, camera.exposureStep);
          layout.  showHint(true, formatted);
            FujiAdjustAdapter adapter = layout.featureAdapter;
            if (adapter != null) {
                adapter.refreshByType(2);
                return;
            }
            return;
        } else if (layout.isWbTempSelected()) {
            // The temperature goes straight to the camera and the hint, e.g. 5500 shows as
            // "5500K"; the state and the rows are left unchanged.
            int minEv = layout.cameraController.minWbTemperature;
            int maxEv = layout.cameraController.maxWbTemperature;
            int temp = (int) GeometryUtil.interpolate(minEv, maxEv, percent);
            layout.cameraController.setWbTemperature(temp);
          layout.  showHint(true, temp + "K");
            return;
        } else {
            // Other features change values only when the state isReady, but the hint and the
            // selected row are redrawn either way.
            AdjustCallback adjust = layout.state;
            if (adjust.isReady()) {
                // While needsVibration holds for the feature, the vibrated flag allows one 50 ms
                // buzz; the flag clears once it stops holding, so the next entry buzzes again.
                if (adjust.needsVibration(adjust.selectedFeature)) {
                    if (!adjust.vibrated) {
                        VibratorHelper.vibrate(50L);
                        adjust.vibrated = true;
                    }
                } else {
                    adjust.vibrated = false;
                }

                boolean isParam = adjust.selectedFeature.isParam();
                if (isParam) {
                    // A percent of 0.374 stores 37; syncSeekBarToFeature reverses this by dividing
                    // by 100.
                    int val = Math.round(percent * 100.0F);
                    adjust.setParamValue(adjust.selectedFeature.paramId, val);
                } else if (adjust.selectedFeature.isWarmColor()) {
                    // Warm and cold are rounded to hundredths, so 0.374 becomes 0.37. They are
                    // saved right away, while parameter values are saved in onPanelClosed.
                    adjust.warmValue = Math.round(percent * 100.0F) / 100.0F;
                    adjust.applyColorTone();
                    MmkvStore store = FujiManager.store;
                    float warm = adjust.warmValue;
                    store.mmkv.putFloat("warm", warm);
                } else if (adjust.selectedFeature.isColdColor()) {
                    adjust.coldValue = Math.round(percent * 100.0F) / 100.0F;
                    adjust.applyColorTone();
                    MmkvStore store = FujiManager.store;
                    float cold = adjust.coldValue;
                    store.mmkv.putFloat("cold", cold);
                }
            }
            layout.showHint(true, layout.state.getDisplayValue());
            layout.featureAdapter.notifyItemChanged(layout.featureAdapter.getSelectedPosition());
        }
    }

    /**
     * On close, a parameter row's value is saved under its id as a string, e.g. id 10 becomes key
     * "10". The exposure and temperature rows skip this step because their values go straight to
     * the camera.
     */
    public static void onPanelClosed(FujiLayout layout) {
        if (!layout.isIsoSelected() && !layout.isWbTempSelected()) {
            AdjustCallback adjust = layout.state;
            if (adjust.isReady() && adjust.selectedFeature != null && adjust.selectedFeature.isParam()) {
                long paramId = adjust.selectedFeature.paramId;
                double value = adjust.getParamValue(paramId);
                String key = String.valueOf(paramId);
                FujiManager.store.mmkv.putFloat(key, (float) value);
            }
        }
        layout.views.divider.setVisibility(GONE);
        layout.showHint(false, "");
        // Re-shows the hint without new text and leaves the panel up for 5 seconds before the
        // auto-hide.
        layout.scheduleHide(5.0F);
    }

    public final void clearAllParams() {
        // Reports a fixed analytics event before anything is reset.
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                "HDcamera_A_Android_用户行为数据",
                "富士模式_清空所有_点击", "国内版1.2");
        AdjustCallback adjust = state;

        adjust.resetAll();
        state.setFocusParam(0);
        state.setExposureParam(0);
        // This clears every key in the store, including the saved filter, warm, cold and parameter
        // values.
        FujiManager.store.mmkv.clear();
        // The camera is reset only when the auto state is false, meaning the white balance is not
        // "auto" or the EV is not 0. It then gets EV 0, automatic ISO and exposure, and "auto"
        // white balance, and the flag is forced to true.
        updateAutoState();
        if (!isAutoWb && cameraController != null) {
            cameraController.setExposureCompensation(0);
            state.evIndex = 0;
            applyAutoMode();
            setWbMode("auto");
            updateAutoState();
            isAutoWb = true;
        }

        BaseFilterAdapter filterAdapter = this.featureAdapter;
        if (filterAdapter != null) {
            // Clears the feature row selection.
            filterAdapter.selectItem(null, true);
        }
        if (this.filterAdapter != null) {
            List<FujiFilter> items = this.filterAdapter.items;
            if (items != null && !items.isEmpty()) {
                // Falls back to the blank entry at index 0, or to no selection when the list is
                // empty.
                this.filterAdapter.setSelectedFilter(this.filterAdapter.items.get(0));
            } else {
                this.filterAdapter.select(null);
            }
        }
        refreshAdapters();
        showToast(R.string.fuji_toast_clear_all_param);
    }

    /**
     * Does nothing without a controller or an open camera, or when the camera has no ISO control.
     */
    public final void applyAutoMode() {
        // Does nothing when there is no controller or no open camera.
        CameraController controller = this.cameraController;
        if (controller != null && controller.camera != null) {
            if (!controller.camera.supportsIso()) {
                return;
            } else {
                // Sets ISO to "auto", turns manual exposure off and sets the exposure time to
                // 1000000000 / 30 = 33,333,333.
                CameraSettings.getInstance().setIsoValue("auto");
                if (controller.camera != null) {
                    controller.camera.setManualExposure(false, 0);
                }
                controller.setExposureTime(1000000000L / 30L);
                return;
            }
        }
    }

    /**
     * Slides out whichever of the filter list and the shift panel is visible and is not the
     * target, then slides the target in; null hides both.
     */
    public final void switchPanel(View panel) {
        ViewGroup filterList = views.filterList;
        RelativeLayout wbsList = views.wbsLayout;

        if (filterList != panel && filterList.getVisibility() == VISIBLE) {
            filterList.setVisibility(INVISIBLE);
            AppUtils.slideAndFadeOut(filterList, 0.0f, filterList.getHeight(), 200L);
        }

        if (wbsList != panel && wbsList.getVisibility() == VISIBLE) {
            wbsList.setVisibility(INVISIBLE);
            AppUtils.slideAndFadeOut(wbsList, 0.0f, wbsList.getHeight(), 200L);
        }

        if (panel != null) {
            panel.setVisibility(VISIBLE);
            AppUtils.slideAndFadeIn(panel, panel.getHeight(), 0.0f, 200L);
        }
    }

    public void hidePanel(boolean force) {
        FujiFeature feature = this.state.selectedFeature;
        // This is the auto-hide path. Preset and filter rows always return here, and shift rows
        // return unless force is set, so a hide timer never closes those panels.
        if (feature != null && (feature.isPreset() || feature.isFilter() || !force && feature.isWBs())) {
            return;
        }

        BaseFilterAdapter filterAdapter = this.featureAdapter;
        if (filterAdapter != null) {
            filterAdapter.selectItem(null, true);
        }

        // With the selection now null, this hides the rotate panel and both lists and removes the
        // turn button.
        updateForSelectedFeature();
        hideRotatePanel();
        AppUtils.setViewsInvisible(this.views.turnAuto);
        this.views.divider.setVisibility(GONE);
        AppUtils.setViewTransparent(this.views.linearPanel);
    }

    public final void hideRotatePanel() {
        // Animates only when one of the two views is visible, so repeated calls do not replay the
        // slide.
        if (rotateSeekBar.getVisibility() == VISIBLE || views.container.getVisibility() == VISIBLE) {
            AppUtils.setViewsInvisible(rotateSeekBar, views.container);
            AppUtils.slideAndFadeOut(rotateSeekBar, 0.0f, views.container.getHeight(), 200L);
            AppUtils.slideAndFadeOut(views.container, 0.0f, views.container.getHeight(), 200L);
        }
    }

    public final void updateForSelectedFeature() {
        // Every selection change clears FujiFeatureUtil's recent feature and history lists.
        FujiFeatureUtil.recentFeatures.clear();
        FujiFeatureUtil.featureHistory.clear();
        FujiFeature selected = this.state.selectedFeature;

        // The turn button stays only for the temperature row; for any other row or no selection it
        // is removed.
        if (selected == null || selected.type != 4) { // Not white balance temperature
            showTurnButton(false, 0);
        }

        if (selected == null) {
            hideRotatePanel();
            switchPanel(null);
        } else {
            int type = selected.type;
            if (type == 4) { // White balance temperature
                switchPanel(null);
                String wbType = CameraSettings.getInstance().getPhotoWbType();

                // In auto mode with manual white-balance support, the panel opens without a hint
                // and the button shows image 2. In manual mode, the seek bar is placed from the
                // stored temperature, button image 0 is shown and a hint such as "5200K" appears.
                // In any other mode only the side panels close.
                if (WhiteBalanceModes.isAutoMode(wbType) && CameraCapabilities.InstanceHolder.INSTANCE.isManualWbSupported()) {
                    showRotatePanel(null);
                    showTurnButton(true, 2);
                } else if (WhiteBalanceModes.isManualMode(wbType)) {
                    int temp = CameraSettings.getInstance().getWbTemperature();
                    float ratio = GeometryUtil.inverseLerpRatio(cameraController.minWbTemperature, cameraController.maxWbTemperature, temp);
                    this.rotateSeekBar.setPercentReverse(ratio);
                    showTurnButton(true, 0);
                    showHint(false, temp + "K");
                    showRotatePanel(null);
                }
            } else if (type == 2) { // Exposure compensation
                switchPanel(null);
                // The seek bar is placed from the stored EV, and the formatted hint appears once
                // the panel has slid in.
                int evValue = CameraSettings.getInstance().getEv();
                CameraController controller = this.cameraController;
                float ratio = GeometryUtil.inverseLerpRatio(controller.minExposureCompensation, controller.maxExposureCompensation, evValue);
                this.rotateSeekBar.setPercentReverse(ratio);
                showRotatePanel(() -> showHint(false,
                        ExposureParams.formatExposureCompensation(evValue, cameraController.exposureStep)));
            } else if (type == 1) { // Filter list
                hideRotatePanel();
                scrollToSelectedFilter(false);
                switchPanel(views.filterList);
            } else if (type == 5) { // White balance shift panel
                hideRotatePanel();
                switchPanel(views.wbsLayout);
            } else {
                // The remaining types are parameter, warm and cold rows, which all use the rotate
                // panel with the state's display value.
                switchPanel(null);
                syncSeekBarToFeature();
                showRotatePanel(() -> showHint(false, this.state.getDisplayValue()));
            }
        }
    }

    public final void syncSeekBarToFeature() {
        FujiFeature feature = this.state.selectedFeature;
        if (feature == null) {
            return;
        } else {
            // A parameter value of 40 gives 0.4, warm and cold are used directly, and any other
            // feature sits at the 0.5 midpoint.
            float percent = 0.5F;
            if (feature.isParam()) {
                double value = this.state.getParamValue(feature.paramId);
                percent = (float) (value / 100.0);
            } else if (feature.isWarmColor()) {
                percent = this.state.warmValue;
            } else if (feature.isColdColor()) {
                percent = this.state.coldValue;
            }

            this.rotateSeekBar.setPercentReverse(percent);
        }
    }

    public final void showRotatePanel(Runnable onComplete) {
        // If both views are already showing, the callback runs at once and the hide timer is not
        // restarted. Otherwise both slide in, the callback is handed to the container's animation,
        // and the panel hides after 5 seconds.
        if (rotateSeekBar.isShown() && views.container.isShown()) {
            runSafely(onComplete);
        } else {
            AppUtils.setViewsVisibility(View.VISIBLE, rotateSeekBar, views.container);
            AppUtils.slideAndFadeIn(rotateSeekBar, views.container.getHeight(), 0.0f, 200L);
            AppUtils.slideAndFadeInWithCallback(views.container, views.container.getHeight(), 0.0f, 200L, onComplete);
            scheduleHide(5.0F);
        }
    }

    public final void showTurnButton(boolean show, int mode) {
        if (show) {
            int resId;
            // Modes 0, 1 and 2 pick a drawable; any other mode gives resource 0.
            if (mode == 0) {
                resId = R.drawable.turntable_btn_a;
            } else if (mode == 1) {
                resId = R.drawable.home_turntable_btn_mode;
            } else if (mode == 2) {
                resId = R.drawable.home_turntable_btn_mode_s;
            } else {
                resId = 0;
            }

            // Visibility is set at once, and the fade runs only when it actually changes.
            boolean wasHidden = !views.turnAuto.isShown();
            views.turnAuto.setImageResource(resId);
            views.turnAuto.setVisibility(VISIBLE);
            if (wasHidden) {
                AppUtils.fadeViewAnimated(views.turnAuto, 200, true);
            }
        } else {
            boolean wasVisible = views.turnAuto.isShown();
            views.turnAuto.setVisibility(GONE);
            if (wasVisible) {
                AppUtils.fadeViewAnimated(views.turnAuto, 200, false);
            }
        }
    }

    public final void showFilterInfo(FujiFilter filter) {
        // Ignored for a null or unnamed filter; the icon row is hidden when iconId is 0.
        if (filter != null && !TextUtils.isEmpty(filter.name)) {
            views.mediumText.setText(filter.titleF);
            views.descText.setText(filter.descF);
            views.selFilterIcon.setImageResource(filter.iconId);
            views.selFilterIconLayout.setVisibility(filter.iconId == 0 ? GONE : VISIBLE);
            AppUtils.fadeInView(views.panel, 500L, 1500L, 0.8F);
        }
    }

    public final void showToast(int resId) {
        views.toastText.setText(resId);

        // Cancelling the earlier timer means the newest toast always stays for the full 2000 ms.
        if (toastTimer != null) {
            toastTimer.cancel();
        }

        views.toastText.setVisibility(VISIBLE);
        Timer timer = new Timer();
        toastTimer = timer;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ThreadUtils.runOnMainThreadDelayed(() -> views.toastText.setVisibility(INVISIBLE), 0L);
            }
        };
        toastTimer.schedule(task, 2000L);
    }

    /**
     * A new Fuji group is announced once, with the first picture of its intro; the picture is
     * fetched on demand and shows when it arrives.
     */
    public void showNewPop() {
        FujiManager.getInstance().loadGroup();
        FilterGroup group = FujiManager.getInstance().group;
        if (group == null || !group.isNew()) {
            return;
        }
        FilterManager.getInstance().loadIntros();
        List<FilterIntro> intros = FilterManager.getInstance().intros;
        if (intros == null) {
            return;
        }
        for (FilterIntro intro : intros) {
            if (group.name.equals(intro.name) && intro.images != null && !intro.images.isEmpty()) {
                // The group is marked used before the dialog opens, so the announcement is not
                // repeated.
                FilterManager.markUsed(group.name);
                FujiNewPopDialog dialog = new FujiNewPopDialog(getContext());
                dialog.show();
                String image = intro.images.get(0);
                // The image is stored under the external "filter" files directory as intro/<image>
                // and fetched from the resolved "filter/intro/<image>" URL; the callback gets the
                // dialog and that path.
                String path = App.appContext.getExternalFilesDir("filter") + "/intro/" + image;
                DownloadManager.checkAndDownload(UrlBuilder.resolveUrl("filter/intro/" + image), path,
                        new FujiDownloadCallback(dialog, path));
                return;
            }
        }
    }
}
