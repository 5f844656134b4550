/*
 * Builds the adjustment panel and routes every change to the items through it. The constructor
 * binds the required views into viewHolder, or throws naming the first missing id. It then sizes
 * the turntable background, wires the rotary seek bar to a listener, and fills a static item list
 * once for all instances. Tab taps enter onItemSelected, which resets everything, cycles the skin
 * value, or selects an item and lets refreshPanel place the dial. The static applyProgress and
 * dismissPanel write dial values into adjustParams, which tabAdapter shares, and for EV also drive
 * cameraController. hideToken makes only the latest scheduleHide call able to hide the panel.
 */
package com.prilaren.procamera.function.iphone;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.camera2.CameraController;
import app.base.camera.databinding.IPhoneViewHolder;
import app.edit.adjust.list.AdjustParam;
import app.edit2.EditValues;
import app.iphone.adjust.AdjustListAdapter;
import app.iphone.adjust.AdjustValues;
import app.iphone.adjust.IPhoneFilterHelper;
import app.iphone.adjust.IPhoneSeekBarListener;
import app.iphone.adjust.IPhoneStats;
import app.promode.controls.ExposureParams;
import app.promode.controls.LayoutMetrics;
import app.camera.wbmode.WhiteBalanceModes;
import app.camera2.WbModeListener;
import app.billing.CameraSettings;
import app.billing.SettingsPrefs;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;
import app.util.ClickThrottle;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.VibratorHelper;
import app.json.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Panel with a horizontal tab list of adjustment items, a rotary seek bar that edits the selected
 * item, and a turntable toggle for white-balance auto mode. cameraController must be assigned before
 * any EV or reset path runs, since those read it without a null check.
 */
@SuppressLint("NonConstantResourceId")
public class IPhoneLayout extends RelativeLayout {

    public Context context;
    /**
     * Set only at the end of the constructor, so every other method relies on the constructor
     * having returned normally.
     */
    public IPhoneViewHolder viewHolder;
    public AdjustRenderArgs renderArgs;
    /**
     * The same object is handed to tabAdapter.adjustValues, so values written here are what the
     * tab list shows after a refresh.
     */
    public AdjustValues adjustParams;
    public AdjustListAdapter tabAdapter;
    public CameraController cameraController;
    /**
     * May stay null; setWbMode checks it before notifying.
     */
    public WbModeListener settingListener;
    /**
     * Incremented by each scheduleHide call; a pending hide runs only if the token it captured is
     * still the current one.
     */
    public int hideToken;

    public IPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_iphone, this);

        // The first view that cannot be found is reported by its resource id.
        int missingId = R.id.iv_pointer;
        ImageView pointer = findViewById(R.id.iv_pointer);
        if (pointer != null) {
            missingId = R.id.promode_timer_mask;
            View timerMask = findViewById(R.id.promode_timer_mask);
            if (timerMask != null) {
                missingId = R.id.rl_rotate_panel_back;
                ConstraintLayout rotatePanelBack = findViewById(R.id.rl_rotate_panel_back);
                if (rotatePanelBack != null) {
                    missingId = R.id.rotate_pop_hint;
                    LinearLayout rotatePopHint = findViewById(R.id.rotate_pop_hint);
                    if (rotatePopHint != null) {
                        missingId = R.id.rsb_iphone_adjust;
                        RotateSeekBar rotateSeekBar = findViewById(R.id.rsb_iphone_adjust);
                        if (rotateSeekBar != null) {
                            missingId = R.id.rv_edit_params;
                            NoItemAnimationRecyclerView editParamsList = findViewById(R.id.rv_edit_params);
                            if (editParamsList != null) {
                                missingId = R.id.turn_auto;
                                ImageView turnAuto = findViewById(R.id.turn_auto);
                                if (turnAuto != null) {
                                    missingId = R.id.turn_bg;
                                    RoundView turnBg = findViewById(R.id.turn_bg);
                                    if (turnBg != null) {
                                        missingId = R.id.tv_rotate_pop_hint_text;
                                        AppUIBoldTextView rotatePopHintText = findViewById(R.id.tv_rotate_pop_hint_text);
                                        if (rotatePopHintText != null) {
                                            missingId = R.id.tv_toast;
                                            AppUITextView toastText = findViewById(R.id.tv_toast);
                                            if (toastText != null) {
                                                viewHolder = new IPhoneViewHolder(this,
                                                        pointer,
                                                        timerMask,
                                                        rotatePanelBack,
                                                        rotatePopHint,
                                                        rotateSeekBar,
                                                        editParamsList,
                                                        turnAuto,
                                                        turnBg,
                                                        rotatePopHintText,
                                                        toastText
                                                );

                                                // The turntable background is a square whose side is
                                                // the preview width, pulled down by a negative
                                                // bottom margin so only availableHeight of it shows.
                                                // For example, with previewWidth 1080, topMarginPx
                                                // 200 and dpToPx(30) giving 90, availableHeight is
                                                // 290, offset is 790 and the bottom margin is -790.
                                                ViewGroup.LayoutParams bgParams = viewHolder.turnBg.getLayoutParams();
                                                int size = LayoutMetrics.previewWidth;
                                                int availableHeight = LayoutMetrics.topMarginPx + ScreenUtils.dpToPx(30.0f);
                                                bgParams.width = size;
                                                bgParams.height = size;
                                                viewHolder.turnBg.setLayoutParams(bgParams);
                                                int offset = size - availableHeight;
                                                AppUtils.setViewMargins(viewHolder.turnBg, 0, 0, 0, -offset);
                                                viewHolder.turnBg.setGradientHeight(availableHeight);

                                                viewHolder.rotateSeekBar.setRotateCallBack(new IPhoneSeekBarListener(this));
                                                // The render args come from the shared helper
                                                // singleton, and AdjustValues wraps them so the
                                                // values map and the render args stay tied together.
                                                renderArgs = IPhoneFilterHelper.INSTANCE.getRenderArgs();
                                                adjustParams = new AdjustValues(renderArgs);
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                                tabAdapter = new AdjustListAdapter();
                                                tabAdapter.adjustValues = adjustParams;
                                                viewHolder.editParamsList.setLayoutManager(layoutManager);
                                                viewHolder.editParamsList.setAdapter(tabAdapter);
                                                // itemList is static and built only when null, so
                                                // later panels reuse the same AdjustParam objects;
                                                // changes that updateSkinItem makes to a label or
                                                // icon carry over to them.
                                                if (IPhoneFilterHelper.itemList == null) {
                                                    ArrayList<AdjustParam> list = new ArrayList<>(10);
                                                    IPhoneFilterHelper.itemList = list;
                                                    list.add(new AdjustParam(10000L,
                                                            AppUtils.getStringSafe(R.string.photo_info_table_title_wb),
                                                            R.drawable.selector_photo_tab_btn_wb));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(10003L,
                                                            AppUtils.getStringSafe(R.string.photo_info_table_title_skin_color),
                                                            R.drawable.iphone_tab_btn_skincolor_n));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(10002L,
                                                            AppUtils.getStringSafe(R.string.photo_info_table_title_ev),
                                                            R.drawable.selector_photo_tab_btn_ev));
                                                    // entry without label or icon
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(-1L, null, 0));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(10005L,
                                                            AppUtils.getStringSafe(R.string.photo_info_table_title_reset),
                                                            R.drawable.selector_adjust_reset));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(36L,
                                                            AppUtils.getStringSafe(R.string.edit_adjust_param_name_clarity),
                                                            R.drawable.selector_iphoto_tab_btn_clarity));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(22L,
                                                            AppUtils.getStringSafe(R.string.edit_adjust_param_name_blur),
                                                            R.drawable.selector_iphoto_tab_btn_blur));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(3L,
                                                            AppUtils.getStringSafe(R.string.edit_adjust_param_name_saturation),
                                                            R.drawable.selector_iphoto_tab_btn_saturation));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(10004L,
                                                            AppUtils.getStringSafe(R.string.photo_info_table_title_color_tone),
                                                            R.drawable.selector_photo_tab_btn_tone));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(9L,
                                                            AppUtils.getStringSafe(R.string.edit_adjust_param_name_highlight),
                                                            R.drawable.selector_iphoto_tab_btn_highlight));
                                                    IPhoneFilterHelper.itemList.add(new AdjustParam(8L,
                                                            AppUtils.getStringSafe(R.string.edit_adjust_param_name_shadow),
                                                            R.drawable.selector_iphoto_tab_btn_shadow));
                                                }
                                                // The adapter holds the shared list itself, not a
                                                // copy, so findItemById in updateSkinItem returns
                                                // the objects stored in it.
                                                tabAdapter.items = IPhoneFilterHelper.itemList;
                                                tabAdapter.notifyDataSetChanged();
                                                tabAdapter.itemClickListener = this::onItemSelected;
                                                // This has to follow the items assignment, because
                                                // the skin item is looked up through the adapter.
                                                updateSkinItem();
                                                // The return skips the exception below, which is
                                                // reached only when one of the nested lookups found
                                                // no view.
                                                viewHolder.turnAuto.setOnClickListener(this::onAutoToggleClick);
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
        // getResourceName turns the last id tried into its resource name, so the message names the
        // first view the layout lacks.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Clears the reported ids and the selection before hiding the views, so a later dismiss has
     * nothing selected to report.
     */
    public void hidePanel() {
        IPhoneStats.reportedIds.clear();
        adjustParams.selectedItem = null;
        hideViews();
        setTurntableVisible(false);
        viewHolder.timerMask.setVisibility(GONE);
        AppUtils.setViewTransparent(viewHolder.rotatePopHint);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates only when the dial or its backing is visible, so repeated calls do not restart the
     * slide. Both views are made invisible first and then slide down by the backing's height with
     * duration 200.
     */
    public final void hideViews() {
        boolean shown = (viewHolder.rotateSeekBar.getVisibility() == VISIBLE) || (viewHolder.rotatePanelBack.getVisibility() == VISIBLE);
        if (shown) {
            AppUtils.setViewsInvisible(viewHolder.rotateSeekBar, viewHolder.rotatePanelBack);
            AppUtils.slideAndFadeOut(viewHolder.rotateSeekBar, 0, viewHolder.rotatePanelBack.getHeight(), 200);
            AppUtils.slideAndFadeOut(viewHolder.rotatePanelBack, 0, viewHolder.rotatePanelBack.getHeight(), 200);
        }
    }

    /**
     * Takes the dial position percent in 0..1 and handles three cases: EV moves the camera, WB
     * only updates its stored value and label, and any other item stores percent scaled to 0..100.
     */
    public static void applyProgress(IPhoneLayout panel, float percent) {
        if (panel.isEvSelected()) {
            // isEvSelected guarantees selectedItem is non-null here. The camera EV is interpolated
            // between the device's min and max compensation and truncated by the int cast.
            int ev = (int) GeometryUtil.interpolate(panel.cameraController.minExposureCompensation, panel.cameraController.maxExposureCompensation, percent);
            panel.cameraController.setExposureCompensation(ev);
            panel.setValueText(true, panel.formatValue(percent));
            // The stored EV item value is kept on a 0..100 scale, separate from the camera EV, and
            // refreshDefaultFlag then compares it against the midpoint.
            int adjusted = (int) GeometryUtil.interpolate(0f, 100f, percent);
            panel.adjustParams.setValue(panel.adjustParams.selectedItem.paramId, adjusted);
            panel.refreshDefaultFlag();
            panel.tabAdapter.refreshItem(panel.adjustParams.selectedItem);
        } else if (panel.isWbSelected()) {
            if (!panel.ensureReady()) return;
            // The label is interpolated between 2000 and 10000 with a K suffix, while the stored
            // value again uses the 0..100 scale.
            int value = (int) GeometryUtil.interpolate(2000, 10000, percent);
            panel.setValueText(true, value + "K");
            int adjusted = (int) GeometryUtil.interpolate(0f, 100f, percent);
            panel.adjustParams.setValue(panel.adjustParams.selectedItem.paramId, adjusted);
            panel.tabAdapter.refreshItem(panel.adjustParams.selectedItem);
        } else {
            // Rounds to the nearest whole step, e.g. percent 0.456 gives 45.6 and then 46.
            int value = Math.round(percent * 100);
            if (panel.adjustParams.selectedItem != null) {
                double dVal = value;
                // Vibrates when the dial lands exactly on the item's default, acting as a detent
                // cue while turning.
                if (BitmapUtils.isEqualDouble(dVal, EditValues.defaultValue(panel.adjustParams.selectedItem.paramId))) {
                    VibratorHelper.vibrate(50);
                }
                panel.adjustParams.adjustValuesMap.put(panel.adjustParams.selectedItem.paramId, dVal);
            }
            AdjustParam selected = panel.adjustParams.selectedItem;
            // With nothing selected the label reads 0; otherwise it shows the adjusted value as
            // AdjustValues reports it for that id.
            panel.setValueText(true, String.valueOf(selected == null ? 0 : panel.adjustParams.getAdjustedValue(selected.paramId)));
            panel.tabAdapter.refreshItem(panel.adjustParams.selectedItem);
        }
    }

    /**
     * Called when the dial is released: it reports the WB auto flag (id 10006) only for WB, then
     * the selected item's value, fades the value label and restarts a five-second hide countdown.
     */
    public static void dismissPanel(IPhoneLayout panel) {
        if (panel.isWbSelected()) {
            panel.adjustParams.reportValue(10006L);
        }
        if (panel.adjustParams.selectedItem != null) {
            panel.adjustParams.reportValue(panel.adjustParams.selectedItem.paramId);
        }
        panel.viewHolder.timerMask.setVisibility(GONE);
        panel.setValueText(false, "");
        panel.scheduleHide(5f);
    }

    public final boolean isWbSelected() {
        return adjustParams.selectedItem != null && adjustParams.selectedItem.paramId == 10000L;
    }

    public final boolean isEvSelected() {
        return adjustParams.selectedItem != null && adjustParams.selectedItem.paramId == 10002L;
    }

    /**
     * The reset and skin ids act at once and never become the selection. For any other item,
     * reselect clears the selection, so refreshPanel closes the dial instead of opening it.
     */
    public void onItemSelected(AdjustParam item, boolean reselect) {
        IPhoneStats.reportedIds.clear();
        postShowSelTabEvent();
        if (item.paramId == 10005L) {
            resetAll();
        } else if (item.paramId == 10003L) {
            onSkinTabClick(item);
        } else {
            if (reselect) {
                adjustParams.selectedItem = null;
            } else {
                adjustParams.selectedItem = item;
            }
            refreshPanel();
        }
    }

    public final void postShowSelTabEvent() {
        EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
    }

    /**
     * Acts only while WB is selected. Flag 10006 equal to 1.0 means auto, so auto here is true
     * when the panel is currently manual and the tap switches it to auto. Switching to auto shows
     * icon 2 and hides the panel after one second; switching to manual shows icon 0.
     */
    public final void onAutoToggleClick(View view) {
        if (!isWbSelected()) return;
        if (!ensureReady()) return;
        boolean auto = adjustParams.getValueOr(10006L, 1.0) != 1.0;
        String mode = auto ? "auto" : "manual";
        if (auto) {
            setTurnIcon(true, 2);
            scheduleHide(1.0f);
        } else {
            setTurnIcon(true, 0);
        }
        applyWbMode(mode);
        adjustParams.reportValue(10006L);
        adjustParams.reportValue(10000L);
    }

    /**
     * ClickThrottle drops a tap that comes within 300 of the previous one. Every key in adjustKeys
     * returns to its EditValues default, except skin, which is forced to 0.0. updateSkinItem must
     * run after the map is written so the skin tab shows its base label again.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void resetAll() {
        if (ClickThrottle.isRapidClickWithin(300)) return;
        hideViews();
        adjustParams.selectedItem = null;
        for (Long paramId : IPhoneFilterHelper.adjustKeys) {
            if (paramId == 10003L) {
                adjustParams.adjustValuesMap.put(paramId, 0.0);
            } else {
                adjustParams.adjustValuesMap.put(paramId, EditValues.defaultValue(paramId));
            }
        }
        // Reads cameraController without a null check.
        cameraController.setExposureCompensation(0);
        adjustParams.enabled = true;
        updateSkinItem();
        // Sets WB back to 50 with the auto flag on before the adapter is notified, so the
        // refreshed list reflects the reset values.
        applyWbMode("auto");
        setTurnIcon(false, 0);
        tabAdapter.notifyDataSetChanged();
        adjustParams.reportAllValues();
        showTip(R.string.photo_info_table_title_reset_tip);
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_点击了重置", "国内版1.2");
    }

    /**
     * Cycles the skin value 0 to 1 to 2 and back to 0; any other stored value also goes to 0. The
     * tip names the new state, e.g. a stored 1.0 becomes 2.0 and shows the cold tip.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void onSkinTabClick(AdjustParam item) {
        double value = adjustParams.getValueOrDefault(item.paramId, 0.0);
        double newValue;
        if (value == 0.0) {
            newValue = 1.0;
            showTip(R.string.photo_info_table_title_skin_ori_tip);
        } else if (value == 1.0) {
            newValue = 2.0;
            showTip(R.string.photo_info_table_title_skin_cold_tip);
        } else {
            newValue = 0.0;
            showTip(R.string.photo_info_table_title_skin_none_tip);
        }
        adjustParams.setValue(item.paramId, newValue);
        // Clears the selection and hides the dial because the skin item has no dial value of its
        // own.
        adjustParams.selectedItem = null;
        tabAdapter.refreshItem(item);
        updateSkinItem();
        hideViews();
        setTurnIcon(false, 0);
        adjustParams.reportValue(item.paramId);
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "苹果模式_肤色_点击", "国内版1.2");
    }

    /**
     * Restarts the five-second hide countdown on every call, so each tab tap keeps the panel open
     * longer.
     */
    public final void refreshPanel() {
        scheduleHide(5f);
        AdjustParam selected = adjustParams.selectedItem;
        if (selected == null) {
            hideViews();
            setTurnIcon(false, 0);
        } else if (selected.paramId == 10002L) {
            setTurnIcon(false, 0);
            showViews();
            // The EV dial position comes from the persisted camera EV, mapped back into 0..1
            // between minExposureCompensation and maxExposureCompensation.
            int ev = CameraSettings.getInstance().getEv();
            float percent = GeometryUtil.inverseLerpRatio(cameraController.minExposureCompensation, cameraController.maxExposureCompensation, ev);
            viewHolder.rotateSeekBar.setPercentReverse(percent);
        } else if (selected.paramId == 10000L) {
            if (!ensureReady()) return;
            // A missing flag counts as auto (1.0), which maps to icon 2; anything else shows icon
            // 0.
            int mode = (int) adjustParams.getValueOr(10006L, 1.0);
            // The stored value is truncated before scaling, e.g. 57.8 gives 57 and then 0.57.
            float percent = (int) adjustParams.getValue(10000L) / 100f;
            viewHolder.rotateSeekBar.setPercentReverse(percent);
            showViews();
            setTurnIcon(true, mode == 1 ? 2 : 0);
        } else {
            setTurnIcon(false, 0);
            if (adjustParams.selectedItem != null) {
                // Other items are scaled without truncation, e.g. 57.8 gives 0.578.
                float percent = (float) (adjustParams.getValue(adjustParams.selectedItem.paramId) / 100.0);
                viewHolder.rotateSeekBar.setPercentReverse(percent);
            }
            showViews();
        }
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * isShown is false if the view or any ancestor is not visible, so both views are shown and
     * slid up from the backing's height whenever either one is not fully on screen.
     */
    public final void showViews() {
        boolean shown = viewHolder.rotateSeekBar.isShown() && viewHolder.rotatePanelBack.isShown();
        if (!shown) {
            AppUtils.setViewsVisibility(VISIBLE, viewHolder.rotateSeekBar, viewHolder.rotatePanelBack);
            AppUtils.slideAndFadeIn(viewHolder.rotateSeekBar, viewHolder.rotatePanelBack.getHeight(), 0, 200);
            AppUtils.slideAndFadeIn(viewHolder.rotatePanelBack, viewHolder.rotatePanelBack.getHeight(), 0, 200);
        }
    }

    public final void showTip(int resId) {
        viewHolder.toastText.setText(resId);
        AppUtils.fadeInView(viewHolder.toastText);
    }

    /**
     * mode 0, 1 and 2 pick the three turntable drawables; any other mode passes resource id 0.
     */
    public final void setTurnIcon(boolean visible, int mode) {
        if (visible) {
            int drawable;
            if (mode == 0) {
                drawable = R.drawable.turntable_btn_a;
            } else if (mode == 1) {
                drawable = R.drawable.home_turntable_btn_mode;
            } else if (mode == 2) {
                drawable = R.drawable.home_turntable_btn_mode_s;
            } else {
                drawable = 0;
            }
            viewHolder.turnAuto.setImageResource(drawable);
            setTurntableVisible(true);
        } else {
            setTurntableVisible(false);
        }
    }

    /**
     * Compares against the current visibility so a repeated call does not restart the 200 fade.
     */
    public final void setTurntableVisible(boolean visible) {
        if (visible && viewHolder.turnAuto.getVisibility() != VISIBLE) {
            AppUtils.setViewsVisibility(VISIBLE, viewHolder.turnAuto);
            AppUtils.fadeViewAnimated(viewHolder.turnAuto, 200, true);
        } else if (!visible && viewHolder.turnAuto.getVisibility() == VISIBLE) {
            AppUtils.setViewsInvisible(viewHolder.turnAuto);
            AppUtils.fadeViewAnimated(viewHolder.turnAuto, 200, false);
        }
    }

    /**
     * In auto mode WB returns to 50, the dial midpoint, and the flag to 1.0. Manual mode only
     * clears the flag and keeps the last WB value.
     */
    public final void applyWbMode(String mode) {
        if (!ensureReady()) return;
        if ("auto".equals(mode)) {
            adjustParams.setValue(10000L, 50.0);
            adjustParams.setValue(10006L, 1.0);
        } else {
            adjustParams.setValue(10006L, 0.0);
        }
        setWbMode("auto");
    }

    /**
     * Returns early when the stored type already matches, so the listener and the camera are not
     * touched again. oldMode is read before the write, so leaving a manual mode resets the
     * camera's white balance.
     */
    public final void setWbMode(String newMode) {
        String oldMode = CameraSettings.getInstance().getPhotoWbType();
        if (TextUtils.equals(oldMode, newMode)) {
            return;
        }
        if (settingListener != null) {
            settingListener.onWbTypeChanged(newMode);
        }
        CameraSettings.getInstance().setWbType(newMode);
        if (WhiteBalanceModes.isManualMode(oldMode)) {
            cameraController.resetWhiteBalance();
        }
    }

    /**
     * The hide path leaves the current text in place and only runs the fade with its 0, 750 and 1f
     * arguments.
     */
    public final void setValueText(boolean visible, String text) {
        if (visible) {
            viewHolder.rotatePopHintText.setText(text);
            AppUtils.showViewFadeIn(viewHolder.rotatePopHint);
        } else {
            AppUtils.fadeInView(viewHolder.rotatePopHint, 0, 750, 1f);
        }
    }

    /**
     * EV is formatted using the camera's exposureStep, so the text depends on the device's
     * compensation range.
     */
    public final String formatValue(float percent) {
        int ev = (int) GeometryUtil.interpolate(cameraController.minExposureCompensation, cameraController.maxExposureCompensation, percent);
        return ExposureParams.formatExposureCompensation(ev, cameraController.exposureStep);
    }

    /**
     * A skin value of 1 or 2 selects the matching label and icon; anything else, including a
     * missing value, selects the base skin tab. It only changes fields on the shared item and does
     * no redraw itself.
     */
    public final void updateSkinItem() {
        int adjusted = (int) adjustParams.getValueOr(10003L, 0.0);
        AdjustParam item = tabAdapter.findItemById(10003L);
        if (item == null) return;
        if (adjusted == 1) {
            item.iconRes = R.drawable.iphone_tab_btn_ori_n;
            item.label = getContext().getString(R.string.photo_info_table_title_skin_ori);
        } else if (adjusted == 2) {
            item.iconRes = R.drawable.iphone_tab_btn_coolwhite_n;
            item.label = getContext().getString(R.string.photo_info_table_title_skin_cold);
        } else {
            item.iconRes = R.drawable.iphone_tab_btn_skincolor_n;
            item.label = getContext().getString(R.string.photo_info_table_title_skin_color);
        }
    }

    /**
     * enabled is true when the EV text at the stored percent matches the text at the midpoint.
     * Because text is compared, a value like 52 still counts as default if it truncates to the
     * same EV as 50 on the device's range. A missing value counts as 50, i.e. default.
     */
    public final void refreshDefaultFlag() {
        int adjusted = (int) adjustParams.getValueOrDefault(10002L, 50.0);
        float percent = adjusted / 100f;
        String defText = formatValue(0.5f);
        String curText = formatValue(percent);
        boolean equals = curText.equals(defText);
        adjustParams.enabled = equals;
    }

    /**
     * Throws NullPointerException when SettingsPrefs has no instance, otherwise returns true.
     */
    public final boolean ensureReady() {
        if (SettingsPrefs.getInstance() == null) {
            throw new NullPointerException();
        }
        return true;
    }

    /**
     * Seconds are converted to thousandths for the delay. For example, calls at 5s and then at 1s
     * raise the token to 1 and then to 2; the first runnable sees 1 ≠ 2 and does nothing, and the
     * panel hides only if it is still visible when the second one fires.
     */
    public final void scheduleHide(float delaySeconds) {
        int token = ++hideToken;
        ThreadUtils.runOnMainThreadDelayed(() -> {
            if (this.getVisibility() == VISIBLE && token == hideToken) {
                hidePanel();
            }
        }, (long) (delaySeconds * 1000f));
    }

    /**
     * Does nothing until a camera is open and it has ISO control.
     */
    public final void applyAutoWb() {
        if (cameraController == null || cameraController.camera == null) {
            return;
        }
        if (!cameraController.camera.supportsIso()) {
            return;
        }
        // The persisted ISO setting is switched to auto before manual exposure is turned off on
        // the camera, and camera is checked again before that call.
        CameraSettings.getInstance().setIsoValue("auto");
        if (cameraController.camera != null) {
            cameraController.camera.setManualExposure(false, 0);
        }
        cameraController.setExposureTime(33_333_333L);
    }
}
