/*
 * Builds the CCD camera control panel: a horizontal filter strip, a watermark strip, and EV and
 * white-balance tabs that open a rotary knob. The constructor inflates the layout, checks and
 * wraps every required child in an AdjustPanelBinding, and then loads filters on a background
 * executor before building the filter list. Tab clicks set selectedTabId. The knob callbacks then
 * read it to decide whether a drag changes exposure compensation or colour temperature, and they
 * write the result through cameraController and CameraSettings. The filter, watermark and knob
 * panels are kept mutually exclusive by the show and hide helpers. A one-shot Timer closes the
 * knob panel after a delay.
 */
package com.prilaren.procamera.function.ccd;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.MainAdjustView;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.overlay.Toast2;
import app.camera.ValueCallback;
import app.camera2.WbModeListener;
import app.ui.binding.AdjustPanelBinding;
import app.ccd.CcdRotateListener;
import app.ccd.CcdFilterManager;
import app.ccd.WatermarkAdapter;
import app.ccd.ShowSelTabRunnable;
import app.ccd.FilterAdapter;
import app.ccd.FilterEditDialog;
import app.ccd.ItemSpacingDecoration;
import app.promode.controls.ExposureParams;
import app.promode.controls.LayoutMetrics;
import app.camera.wbmode.WhiteBalanceModes;
import app.billing.CameraSettings;
import app.billing.CameraCapabilities;
import app.billing.FunctionManager;
import app.billing.SettingsPrefs;
import app.misc.analytics.WatermarkSettings;
import app.camera2.CameraController;
import app.util2.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CCDLayout extends RelativeLayout {
    /**
     * Kept from the constructor; FilterEditDialog is built from it rather than from getContext().
     */
    public final Context context;
    /**
     * Set through setOnSelectFilterListener; it may be null, and onFilterSelected checks for that
     * before calling it.
     */
    public ValueCallback<Filter> filterSelectListener;

    /**
     * Assigned from outside. onClickProTab, updateValueFromSeek and changeMode dereference it
     * without a null check, so it must be set before the EV or WB tab is used.
     */
    public CameraController cameraController;
    // 白平衡模式变化监听
    public WbModeListener modeListener;

    /**
     * Holds every child checked in the constructor; all later view access goes through it.
     */
    public AdjustPanelBinding views;
    // 滤镜相关属性类
    public FilterAdapter filterAdapter;
    /**
     * Holds the id of the open EV or WB tab, or -1 when none is open; isEvTab and isWbTab compare
     * against it, so both are false after clearSelectedTab.
     */
    public int selectedTabId = -1;

    // 水印相关属性类
    public WatermarkAdapter watermarkAdapter;
    /**
     * Kept so hideWatermarkPanel can dismiss the tip early; it is null when no tip is showing.
     */
    public Toast2 tipPopup;

    /**
     * Replaced on every scheduleAutoReturn call and cancelled, but not nulled, by cancelHideTimer.
     */
    public Timer hideTimer;
    // 是否处于自动状态
    public boolean autoModeActive = false;

    /**
     * ButterKnife fills this with the same view that the constructor looked up as adjustSeekBar.
     */
    @BindView(R.id.rsb_ccd_adjust)
    public RotateSeekBar rotateSeekBar;

    public CCDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ccd, this);

        // 依次查找必需的子 view，缺失时抛出异常
        ImageView pointerImage = findViewById(R.id.iv_pointer);
        // Each lookup fails fast with the resource name, so a layout missing a view fails here and
        // not later with an anonymous null dereference.
        if (pointerImage == null) throw missingViewException(R.id.iv_pointer);
        ImageView switchWatermarkImage = findViewById(R.id.iv_switch_watermark);
        if (switchWatermarkImage == null) throw missingViewException(R.id.iv_switch_watermark);
        LinearLayout paramTabsLayout = findViewById(R.id.ll_param_tabs);
        if (paramTabsLayout == null) throw missingViewException(R.id.ll_param_tabs);
        View timerMaskView = findViewById(R.id.promode_timer_mask);
        if (timerMaskView == null) throw missingViewException(R.id.promode_timer_mask);
        RelativeLayout filterLayout = findViewById(R.id.rl_filter);
        if (filterLayout == null) throw missingViewException(R.id.rl_filter);
        RelativeLayout proLayout = findViewById(R.id.rl_pro);
        if (proLayout == null) throw missingViewException(R.id.rl_pro);
        ConstraintLayout rotatePanelBackLayout = findViewById(R.id.rl_rotate_panel_back);
        if (rotatePanelBackLayout == null) throw missingViewException(R.id.rl_rotate_panel_back);
        MainAdjustView ccdTabView = findViewById(R.id.rl_tab_ccd);
        if (ccdTabView == null) throw missingViewException(R.id.rl_tab_ccd);
        MainAdjustView evTabView = findViewById(R.id.rl_tab_ev);
        if (evTabView == null) throw missingViewException(R.id.rl_tab_ev);
        MainAdjustView watermarkTabView = findViewById(R.id.rl_tab_watermark);
        if (watermarkTabView == null) throw missingViewException(R.id.rl_tab_watermark);
        MainAdjustView wbTabView = findViewById(R.id.rl_tab_wb);
        if (wbTabView == null) throw missingViewException(R.id.rl_tab_wb);
        RelativeLayout watermarkLayout = findViewById(R.id.rl_watermark);
        if (watermarkLayout == null) throw missingViewException(R.id.rl_watermark);
        LinearLayout rotatePopHintLayout = findViewById(R.id.rotate_pop_hint);
        if (rotatePopHintLayout == null) throw missingViewException(R.id.rotate_pop_hint);
        RotateSeekBar adjustSeekBar = findViewById(R.id.rsb_ccd_adjust);
        if (adjustSeekBar == null) throw missingViewException(R.id.rsb_ccd_adjust);
        RecyclerView ccdRecycler = findViewById(R.id.rv_ccd);
        if (ccdRecycler == null) throw missingViewException(R.id.rv_ccd);
        RecyclerView watermarkRecycler = findViewById(R.id.rv_watermark);
        if (watermarkRecycler == null) throw missingViewException(R.id.rv_watermark);
        Space bottomSpace = findViewById(R.id.sp_bottom);
        if (bottomSpace == null) throw missingViewException(R.id.sp_bottom);
        ImageView turnAutoImage = findViewById(R.id.turn_auto);
        if (turnAutoImage == null) throw missingViewException(R.id.turn_auto);
        RoundView turnBgView = findViewById(R.id.turn_bg);
        if (turnBgView == null) throw missingViewException(R.id.turn_bg);
        AppUITextView failDownloadToastText = findViewById(R.id.tv_fail_download_toast);
        if (failDownloadToastText == null) throw missingViewException(R.id.tv_fail_download_toast);
        AppUIBoldTextView rotatePopHintText = findViewById(R.id.tv_rotate_pop_hint_text);
        if (rotatePopHintText == null) throw missingViewException(R.id.tv_rotate_pop_hint_text);

        // The binding is created before ButterKnife.bind, but neither depends on the other; both
        // only read views that are already inflated.
        views = new AdjustPanelBinding(this,
            pointerImage,
            switchWatermarkImage,
            paramTabsLayout,
            timerMaskView,
            filterLayout,
            proLayout,
            rotatePanelBackLayout,
            ccdTabView,
            evTabView,
            watermarkTabView,
            wbTabView,
            watermarkLayout,
            rotatePopHintLayout,
            adjustSeekBar,
            ccdRecycler,
            watermarkRecycler,
            bottomSpace,
            turnAutoImage,
            turnBgView,
            failDownloadToastText,
            rotatePopHintText
        );

        // 设置 view 的绑定
        ButterKnife.bind(this, this);

        // Must follow ButterKnife.bind, because rotateSeekBar is still null before binding.
        rotateSeekBar.setRotateCallBack(new CcdRotateListener(this));
        // The RoundView becomes a previewWidth square whose bottom margin is negative: with
        // previewWidth 1080 and topMarginPx 200 the margin is -880.
        ViewGroup.LayoutParams lp = views.roundView.getLayoutParams();
        // preview-width
        int previewWidth = LayoutMetrics.previewWidth;
        int topMarginPx = LayoutMetrics.topMarginPx;
        lp.width = previewWidth;
        lp.height = previewWidth;
        views.roundView.setLayoutParams(lp);
        // 将 RoundView 向下偏移：previewWidth - topMarginPx
        AppUtils.setViewMargins(views.roundView, 0, 0, 0, -(previewWidth - topMarginPx));
        // 设置渐变高度
        views.roundView.setGradientHeight(topMarginPx);

        // 加载滤镜
        ThreadUtils.executor.execute(this::loadFilters);
    }

    /**
     * Returned rather than thrown so that each call site can use throw, which keeps the locals
     * definitely assigned for the compiler.
     */
    private NullPointerException missingViewException(int id) {
        String resourceName = getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 加载滤镜
     */
    public void loadFilters() {
        // Runs on ThreadUtils.executor from the constructor, so the load blocks that worker and
        // not the UI.
        CcdFilterManager.getInstance().load();
        // A zero delay only hands initFilterList off, so the adapter and RecyclerView are built
        // after load() has returned.
        ThreadUtils.runOnMainThreadDelayed(this::initFilterList, 0);
    }

    /**
     * 初始化滤镜列表
     */
    public final void initFilterList() {
        // A null group leaves the adapter empty but still attached, so the strip shows nothing and
        // showFilterPanel skips its scroll.
        FilterGroup group = CcdFilterManager.getInstance().getFilterGroup();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new FilterAdapter(getContext());
        if (group != null) {
            filterAdapter.items = group.filters;
            filterAdapter.notifyDataSetChanged();
        }
        filterAdapter.listener = this::onFilterSelected;
        // Shows titleText for 2 seconds; if it is already visible, nothing happens, so repeated
        // failures do not stack more hide callbacks.
        filterAdapter.failCallback = () -> {
            if (views.titleText.getVisibility() != View.VISIBLE) {
                views.titleText.setVisibility(View.VISIBLE);
                views.titleText.postDelayed(() -> views.titleText.setVisibility(View.INVISIBLE), 2000);
            }
        };
        filterAdapter.clickCallback = new ShowSelTabRunnable(this);
        // The stored selection is restored only after the first use. On first use nothing is
        // preselected, and the panel is opened below instead.
        if (!CcdFilterManager.getInstance().isFirstUse()) { // 找到选中的
            filterAdapter.selectFilter(CcdFilterManager.getInstance().selectedFilter);
        }
        views.firstRecycler.setLayoutManager(manager);
        views.firstRecycler.setAdapter(filterAdapter);
        // With no item animator, selection changes redraw the items in place.
        views.firstRecycler.setItemAnimator(null);
        views.firstRecycler.addItemDecoration(new ItemSpacingDecoration(filterAdapter));
        // This runs after the adapter is attached, so showFilterPanel sees a non-null
        // filterAdapter and can scroll to the selection.
        if (CcdFilterManager.getInstance().isFirstUse()) {
            // 第一次进来默认打开滤镜选择页
            showFilterPanel();
        }
    }

    /**
     * 切换滤镜后触发
     */
    public void onFilterSelected(int position, Filter filter) {
        // The manager is updated before the scroll and the listener run, so a listener that reads
        // the selected filter sees the new one.
        CcdFilterManager.getInstance().setSelected(filter);
        if (filter != null) {
            // 居中显示选中的滤镜
            AppUtils.scrollToCenter(views.firstRecycler, position, true, 0);
        }
        if (filterSelectListener != null) {
            filterSelectListener.accept(filter);
        }
        // A null or non-CCD filter fails this test and leaves the tab icon as it was.
        if (filter instanceof CCDFilter) { // 加载滤镜图标
            loadFilterIcon((CCDFilter) filter);
        }
    }

    /**
     * 外面注册监听滤镜切换的回调
     */
    public void setOnSelectFilterListener(ValueCallback<Filter> listener) {
        this.filterSelectListener = listener;
    }

    /**
     * 选中水印后更新，首次选中默认样式时显示切换提示
     */
    public void showWatermarkTip(int groupIndex, int wmIndex) {
        // The renderer is told to refresh its watermark on every call. The tip part of this method
        // runs only for the first style and only while the preference flag consumes successfully.
        if (cameraController != null) {
            cameraController.renderer.updateWatermark();
        }
        if (wmIndex == 0) {
            if (SettingsPrefs.getInstance().consumeFlag("ccd_watermark_default_style_tip")) {
                int[] location = ScreenUtils.getViewLocation(views.iconImage);
                // The cast requires this view to sit in an Activity context; any other Context
                // throws ClassCastException here.
                Toast2 popup = new Toast2((Activity) getContext());
                popup.paddingHorizontal = 14;
                popup.paddingVertical = 10;
                // Places the popup 10 dp above the top of iconImage on screen: an icon at y=900
                // with 10 dp = 30 px gives an offset of 870.
                popup.setYOffset(location[1] - ScreenUtils.dpToPx(10));
                tipPopup = popup;
                popup.show(getContext().getString(R.string.ccd_wm_switch_tap_tip), 2000);
            }
        }
    }

    /**
     * 显示滤镜效果编辑框
     */
    public void showFilterEditor() {
        // Does nothing until initFilterList has built the adapter and the list holds at least one
        // item.
        if (filterAdapter != null &&
            filterAdapter.items != null &&
            !filterAdapter.items.isEmpty()) {
            // Only the first list entry is edited, and only when it is a CCDFilter.
            Filter filter = filterAdapter.items.get(0);
            if (filter instanceof CCDFilter) {
                FilterEditDialog dialog = new FilterEditDialog(context);
                dialog.filter = (CCDFilter) filter;
                // On save, item 0 is clicked again through the adapter, so the normal selection
                // path re-applies the edited filter.
                dialog.onSaveListener = () -> filterAdapter.onItemClick(0, filter);
                dialog.show();
            }
        }
    }

    /**
     * 加载选中滤镜的缩略图
     */
    public final void loadFilterIcon(CCDFilter filter) {
        // The default path returns before setName, so the tab keeps whatever name it had.
        if (filter == null || TextUtils.isEmpty(filter.icon)) {
            // 没有图标时显示默认图标
            views.firstAdjustView.setIconSize(-1, -1);
            views.firstAdjustView.setImageResource(R.drawable.selector_ccd_tab_btn_ccd);
            return;
        }
        ImageView iv = views.firstAdjustView.getIconView();
        // Both listener methods return false, so Glide still delivers the result to iv itself; the
        // listener only adjusts the icon size or swaps in the fallback drawable.
        Glide.with(iv).load(filter.getIconUrl()).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                // A loaded thumbnail is shown as a fixed 30 dp square; the -1, -1 size elsewhere
                // is used with the bundled selector drawable.
                views.firstAdjustView.setIconSize(ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30));
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                views.firstAdjustView.setIconSize(-1, -1);
                views.firstAdjustView.setImageResource(R.drawable.selector_ccd_tab_btn_ccd);
                return false;
            }
        }).into(iv);
        // The name is set right away, while the image request is still pending.
        views.firstAdjustView.setName(filter.display);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on both focus gain and loss, so the watermark tab reflects any switch change made
        // while another window had focus.
        updateProTabState();
    }

    @OnClick({R.id.rl_tab_wb, R.id.rl_tab_ev})
    public void onClickProTab(View view) {
        // Tapping the open tab again closes it and cancels the pending auto-close.
        if (view.isSelected()) {
            hidePanels();
            cancelHideTimer();
            return;
        }
        // 滤镜和水印面板隐藏
        hideFilterSelector();
        hideWatermarkPanel();
        // 显示点击了 tab 状态
        org.greenrobot.eventbus.EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
        // Clears the previous tab's selection and panel before the new tab is marked selected
        // below.
        hidePanels();
        // 5 秒后自动收起
        scheduleAutoReturn(5);
        selectedTabId = view.getId();
        view.setSelected(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
        if (isEvTab()) {
            showRotatePanel();
            int ev = CameraSettings.getInstance().getEv();
            // The knob starts at the current EV's position within the controller's exposure range;
            // updateValueFromSeek maps back over the same bounds with interpolate.
            float percent = GeometryUtil.inverseLerpRatio(cameraController.minExposureCompensation, cameraController.maxExposureCompensation, ev);
            rotateSeekBar.setPercentReverse(percent);
        } else if (isWbTab()) {
            String wb = CameraSettings.getInstance().getPhotoWbType();
            // Auto WB opens the knob only when the camera supports manual white balance. For modes
            // that are neither auto nor manual, the tab is selected but no panel opens.
            if (WhiteBalanceModes.isAutoMode(wb) && CameraCapabilities.InstanceHolder.INSTANCE.isManualWbSupported()) {
                showRotatePanel();
                // Icon state 2 marks auto white balance; state 0, used for manual, marks the
                // knob's temperature mode.
                setTurnButtonIcon(true, 2);
            } else if (WhiteBalanceModes.isManualMode(wb)) {
                int temperature = CameraSettings.getInstance().getWbTemperature();
                float percent = GeometryUtil.inverseLerpRatio(cameraController.minWbTemperature, cameraController.maxWbTemperature, temperature);
                rotateSeekBar.setPercentReverse(percent);
                setTurnButtonIcon(true, 0);
                showRotatePanel();
            }
        }
    }

    /**
     * 拖动旋钮时按比例更新 EV 或白平衡色温
     */
    public static void updateValueFromSeek(CCDLayout layout, float percent) {
        // A static entry point; it does nothing when no EV or WB tab is selected, for example
        // after clearSelectedTab has reset selectedTabId.
        if (layout.isEvTab()) {
            CameraController controller = layout.cameraController;
            // The (int) cast drops the fraction toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
            int value = (int) GeometryUtil.interpolate(controller.minExposureCompensation, controller.maxExposureCompensation, percent);
            layout.cameraController.setExposureCompensation(value);
            layout.showHintText(true, ExposureParams.formatExposureCompensation(value, layout.cameraController.exposureStep));
        } else if (layout.isWbTab()) {
            int value = (int) GeometryUtil.interpolate(layout.cameraController.minWbTemperature, layout.cameraController.maxWbTemperature, percent);
            layout.cameraController.setWbTemperature(value);
            // The hint shows the raw integer temperature, for example 5500K.
            layout.showHintText(true, value + "K");
        }

    }

    /**
     * 旋钮回调：EV 切回自动曝光，白平衡切到手动模式
     */
    public static void restoreTab(CCDLayout layout) {
        // The pending auto-close is cancelled first so that the panel stays open while the mode
        // changes.
        layout.cancelHideTimer();
        if (layout.isEvTab()) {
            layout.autoModeActive = false;
            layout.switchToAuto();
        } else if (layout.isWbTab()) {
            layout.autoModeActive = false;
            // Nothing changes without a modeListener, or when the mode is already manual.
            // Otherwise the listener is told before CameraSettings stores the new type.
            if (layout.modeListener != null) {
                boolean isManual = WhiteBalanceModes.isCurrentManualMode();
                if (!isManual) {
                    layout.modeListener.onWbTypeChanged("manual");
                    CameraSettings.getInstance().setWbType("manual");
                    layout.setTurnButtonIcon(true, 0);
                    layout.isAutoMode();
                }
            }
        }
        // The divider is shown again on every path, including when no tab is selected.
        layout.views.dividerView.setVisibility(VISIBLE);
    }

    public final boolean isEvTab() {
        return selectedTabId == R.id.rl_tab_ev;
    }

    public final boolean isWbTab() {
        return selectedTabId == R.id.rl_tab_wb;
    }

    /**
     * 隐藏调整面板
     */
    public void hidePanels() {
        // Unlike hideAllPanels, this leaves dividerView as it is.
        clearSelectedTab();
        hideRotatePanel();
        AppUtils.setViewsInvisible(views.closeImage);
        AppUtils.setViewTransparent(views.toolbarLayout);
    }

    /**
     * 隐藏调整面板和参数栏
     */
    public void hideAllPanels() {
        clearSelectedTab();
        hideRotatePanel();
        AppUtils.setViewsInvisible(views.closeImage);
        // GONE also gives up the divider's layout space, which the INVISIBLE views above keep.
        views.dividerView.setVisibility(GONE);
        AppUtils.setViewTransparent(views.toolbarLayout);
    }

    /**
     * 显示旋钮面板
     */
    public final void showRotatePanel() {
        // The panel animates only if the knob or its container is hidden, so repeated calls while
        // it is open do not restart the slide.
        if (!this.rotateSeekBar.isShown() || !views.contentLayout.isShown()) {
            AppUtils.setViewsVisibility(View.VISIBLE, rotateSeekBar, views.contentLayout);
            // 旋钮面板从下往上出现
            AppUtils.slideAndFadeIn(rotateSeekBar, views.contentLayout.getHeight(), 0, 200);
            // Both views start one contentLayout height lower and move up over 200 ms, so they
            // travel together.
            AppUtils.slideAndFadeIn(views.contentLayout, views.contentLayout.getHeight(), 0, 200);
        }
    }

    /**
     * 隐藏旋钮面板
     */
    public final void hideRotatePanel() {
        // Visibility is set to INVISIBLE before the slide-out starts, so isShown() is already
        // false for showRotatePanel during the animation.
        if (this.rotateSeekBar.getVisibility() == VISIBLE || views.contentLayout.getVisibility() == VISIBLE) {
            AppUtils.setViewsInvisible(rotateSeekBar, views.contentLayout);
            // 旋钮面板向下滑出
            AppUtils.slideAndFadeOut(rotateSeekBar, 0, views.contentLayout.getHeight(), 200);
            AppUtils.slideAndFadeOut(views.contentLayout, 0, views.contentLayout.getHeight(), 200);
        }
    }

    public final void showFilterPanel() {
        // The bounds check guards against getSelectedPosition returning -1 or a stale index after
        // the list has changed.
        if (filterAdapter != null && filterAdapter.getItemCount() > 0) {
            // 居中显示选中的滤镜
            int index = filterAdapter.getSelectedPosition();
            if (index >= 0 && index < filterAdapter.getItemCount()) {
                AppUtils.scrollToCenter(views.firstRecycler, index, false, 0);
            }
        }
        views.topLayout.setVisibility(View.VISIBLE);
        // Closing the knob and watermark panels keeps only the filter panel open.
        hidePanels();
        hideWatermarkPanel();
        // 滤镜面板从下往上出现
        AppUtils.slideAndFadeIn(views.topLayout, views.firstRecycler.getHeight(), 0, 200);
        views.firstAdjustView.setSelected(true);
    }

    public final void clearSelectedTab() {
        // The two tab views are deselected and the id is reset together, so the selected state and
        // isEvTab/isWbTab cannot disagree.
        AppUtils.setViewsSelected(false, views.fourthAdjustView, views.secondAdjustView);
        selectedTabId = -1;
    }

    public final void hideFilterSelector() {
        if (views.topLayout.getVisibility() == View.VISIBLE) {
            views.topLayout.setVisibility(View.INVISIBLE);
            // 滤镜面板向下滑出
            AppUtils.slideAndFadeOut(views.topLayout, 0, views.firstRecycler.getHeight(), 200);
        }
        // The filter tab is deselected even when the panel was already hidden.
        views.firstAdjustView.setSelected(false);
    }

    public final void hideWatermarkPanel() {
        if (views.bottomLayout.getVisibility() == View.VISIBLE) {
            views.bottomLayout.setVisibility(View.INVISIBLE);
            // 水印面板向下滑出
            AppUtils.slideAndFadeOut(views.bottomLayout, 0, views.secondRecycler.getHeight(), 200);
        }
        views.thirdAdjustView.setSelected(false);
        // The watermark switch tip is dismissed and released together with its panel.
        if (tipPopup != null) { // 关闭水印切换提示
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    public final void setViewVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Hiding a tab that is currently selected first closes its panels, so no knob is left
            // behind for a tab that is gone.
            if (view.isSelected()) {
                hidePanels();
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 切回自动 ISO 和默认曝光时间
     */
    public final void switchToAuto() {
        // This returns without changes when there is no controller or camera, or when the camera
        // cannot set ISO.
        if (cameraController == null || cameraController.camera == null) {
            return;
        }
        if (!cameraController.camera.supportsIso()) {
            return;
        }
        // The ISO preference is reset before manual exposure is turned off on the camera, so the
        // stored setting and the camera agree.
        CameraSettings.getInstance().setIsoValue("auto"); // reset manual value to auto
        if (cameraController.camera != null) {
            cameraController.camera.setManualExposure(false, 0);
        }
        cameraController.setExposureTime(33333333L);
    }

    /**
     * 取消自动收起计时
     */
    public final void cancelHideTimer() {
        // Timer.cancel can safely be called again, so cancelling an already finished or cancelled
        // timer does nothing.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending auto-close from running after the view has left the window.
        cancelHideTimer();
        super.onDetachedFromWindow();
    }

    public final void scheduleAutoReturn(float delayS) {
        cancelHideTimer();
        // 延时后若仍可见则收起面板
        Timer timer = new Timer();
        hideTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The panel is not closed if the whole layout has been hidden in the meantime.
                if (getVisibility() != View.VISIBLE) {
                    return;
                }
                // The TimerTask runs on the Timer's own thread, so hidePanels is passed on through
                // ThreadUtils instead of touching views here.
                ThreadUtils.runOnMainThreadDelayed(CCDLayout.this::hidePanels, 0);
            }
        };
        hideTimer.schedule(task, (long) (1000 * delayS));
    }

    /**
     * 白平衡是否为自动模式
     */
    public final boolean isAutoMode() {
        String wb = CameraSettings.getInstance().getPhotoWbType();
        // Only the exact string "auto" returns true; TextUtils.equals also accepts null, and null
        // returns false.
        if (TextUtils.equals(wb, "auto")) {
            return true;
        } else if (TextUtils.equals(wb, "manual")) {
            CameraSettings.getInstance().getWbTemperature();
        } else {
            WhiteBalanceModes.toCameraValue(wb);
        }
        return false;
    }

    /**
     * 根据白平衡模式和 EV 更新自动状态
     */
    public final void updateAutoState() {
        boolean autoWb = isAutoMode();
        int ev = CameraSettings.getInstance().getEv();
        // Auto counts only when both conditions hold: auto white balance with EV 1 gives false,
        // while auto with EV 0 gives true.
        autoModeActive = autoWb && ev == 0;
    }

    public final void changeMode(String targetMode) {
        String wb = CameraSettings.getInstance().getPhotoWbType();
        // Choosing the mode that is already stored does nothing and skips the listener.
        if (TextUtils.equals(wb, targetMode)) {
            return;
        }
        if (modeListener != null) {
            modeListener.onWbTypeChanged(targetMode);
        }
        CameraSettings.getInstance().setWbType(targetMode);
        // Tests the previous type, read before setWbType, so white balance is reset only when
        // leaving manual.
        if (WhiteBalanceModes.isManualMode(wb)) {
            cameraController.resetWhiteBalance();
        }
    }

    /**
     * 显示或隐藏旋钮数值提示
     */
    public final void showHintText(boolean isShow, String text) {
        if (isShow) {
            // The text is set before the toolbar fades in, so the new value appears with it.
            views.valueText.setText(text);
            AppUtils.showViewFadeIn(views.toolbarLayout);
        } else {
            AppUtils.fadeInView(views.toolbarLayout, 0, 750, 1f);
        }
    }

    /**
     * 显示或隐藏旋钮按钮
     */
    public final void setTurnButtonVisible(boolean visible) {
        // The button animates only when its visibility actually changes, so repeated calls with
        // the same flag do nothing.
        if (visible && views.closeImage.getVisibility() != View.VISIBLE) {
            AppUtils.setViewsVisibility(View.VISIBLE, views.closeImage);
            AppUtils.fadeViewAnimated(views.closeImage, 200, true);
        } else if (!visible && views.closeImage.getVisibility() == View.VISIBLE) {
            AppUtils.setViewsInvisible(views.closeImage);
            AppUtils.fadeViewAnimated(views.closeImage, 200, false);
        }
    }

    /**
     * 设置旋钮按钮图标
     *
     * @param isRunning 是否显示按钮
     * @param state     图标类型：0、1、2
     */
    public final void setTurnButtonIcon(boolean isRunning, int state) {
        int bgResId = 0;
        if (isRunning) {
            // States 0, 1 and 2 each pick a drawable; the resource is set before the button is
            // shown, so it never appears with the old icon.
            if (state == 0) {
                bgResId = R.drawable.turntable_btn_a;
            } else if (state == 1) {
                bgResId = R.drawable.home_turntable_btn_mode;
            } else if (state == 2) {
                bgResId = R.drawable.home_turntable_btn_mode_s;
            }
            views.closeImage.setImageResource(bgResId);
            setTurnButtonVisible(true);
        } else {
            setTurnButtonVisible(false);
        }
    }

    /**
     * 根据水印开关更新水印按钮状态
     */
    public final void updateProTabState() {
        // When watermarking is off, the strip stays visible but is drawn at half alpha.
        if (WatermarkSettings.isWatermarkOn()) {
            views.iconImage.setSelected(true);
            views.secondRecycler.setAlpha(1.0F);
        } else {
            views.iconImage.setSelected(false);
            views.secondRecycler.setAlpha(0.5F);
        }
    }

    public final void updateAutoIndicator() {
        // The view uses GONE rather than INVISIBLE, so outside CCD photo mode it takes no layout
        // space.
        views.thirdAdjustView.setVisibility(FunctionManager.getInstance().isCcdPhoto() ? View.VISIBLE : View.GONE);
    }
}
