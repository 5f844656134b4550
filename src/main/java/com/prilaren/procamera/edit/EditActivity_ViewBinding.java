/*
 * Binds the edit screen's views and controls to an EditActivity. The constructor stores the bottom
 * panel and gesture view in the activity's fields. It then attaches debounced click listeners to
 * the back, secondary cancel, done and reset, undo, redo and save controls, and a raw touch
 * listener to the compare control. Most handlers work through target.adjustPresenter or
 * target.adjustHistory, which the constructor never reads, so the activity must set them before
 * any click is handled. Save logs analytics for changed values, crop and features and for a
 * non-null filter, clears the modified flag, then goes through the export popup to the save
 * dialog.
 */
package com.prilaren.procamera.edit;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.procamera.edit.bottompanel.EditPageBottomPanel;
import com.prilaren.procamera.edit.gesture.GestureView;
import com.risingcabbage.hd.camera.cn.R;

import app.adjust.FilterParams;
import app.ad.PopupFrequencyController;
import app.core.camera.save.SaveHelper;
import app.crop.CropConfig;
import app.edit.PhotoEditConfig;
import app.edit.adjust.list.AdjustItem;
import app.edit.adjust.list.AdjustParam;
import app.edit2.AdjustPresenter;
import app.edit2.EditTimeStats;
import app.edit2.EditValues;
import app.json.BitmapUtils;
import app.misc.analytics.AnalyticsLogger;
import app.render.pipeline.RenderState;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EditActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views and callbacks; unbind() sets it to null, which is how a
     * repeated unbind is caught.
     */
    private EditActivity target;
    /**
     * The lint check silenced here flags views given an OnTouchListener, which this constructor
     * does for the compare control at its end.
     */
    @SuppressLint("ClickableViewAccessibility")
    public EditActivity_ViewBinding(EditActivity target, View source) {
        // Stored so unbind() can clear the view fields later; the listeners below capture the
        // constructor parameter instead, since it shadows this field inside them.
        this.target = target;
        // findRequiredViewAsType throws if source has no view with this id or the view is not an
        // EditPageBottomPanel; the quoted field name only feeds that error message.
        target.editBottomPanel = Utils.findRequiredViewAsType(source, R.id.rl_edit_param_container, "field 'editBottomPanel'", EditPageBottomPanel.class);
        target.gestureView = Utils.findRequiredViewAsType(source, R.id.edit_gesture_view, "field 'gestureView'", GestureView.class);
        // DebouncingOnClickListener drops further clicks on debounced views until its posted
        // re-enable runs on the main thread, so a fast double tap calls onClickEditBack once.
        Utils.findRequiredView(source, R.id.iv_edit_back, "method 'onClickEditBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditBack();
            }
        });
        // The method name in the string is used only in the missing-view error; the handler calls
        // the presenter directly, not an activity method.
        Utils.findRequiredView(source, R.id.iv_secondary_cancel, "method 'onClickIvSecondaryCancel'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Cancel differs from done in calling releaseAnim where done calls stopAnim, and
                // in sending no analytics; both clear the feature afterwards.
                target.adjustPresenter.releaseAnim();
                target.adjustPresenter.setFeature(null);
            }
        });
        Utils.findRequiredView(source, R.id.iv_secondary_done, "method 'onClickIvSecondaryDone'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AdjustPresenter presenter = target.adjustPresenter;
                // currentFeature may be null here; the check below only guards the report, and the
                // calls after it still run.
                AdjustItem feature = presenter.currentFeature;
                // Report the applied feature only when its values were changed
                if (feature != null && presenter.hasAnimated && (feature.isHsl() || feature.isCurveSet())) {
                    // Only types 1, 2, 5, 6, 7 and 8 send an event, each with the same first two
                    // arguments and version "1.8" and its own event name; any other type reports
                    // nothing.
                    int type = feature.type;
                    if (type == 1) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u5e94\u7528Lightness", "1.8");
                    } else if (type == 2) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u5e94\u7528Colour", "1.8");
                    } else if (type == 5) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u5e94\u7528Motion", "1.8");
                    } else if (type == 6) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u5e94\u7528Dispersion", "1.8");
                    } else if (type == 7) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u5e94\u7528HSL", "1.8");
                    } else if (type == 8) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u5e94\u7528\u767d\u5e73\u8861", "1.8");
                    }
                }
                // Runs after the report in every case, including a null feature, so the animation
                // stops before the feature is cleared.
                presenter.stopAnim();
                presenter.setFeature(null);
            }
        });
        Utils.findRequiredView(source, R.id.tv_secondary_reset, "method 'onClickTvSecondaryReset'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AdjustPresenter presenter = target.adjustPresenter;
                // Reset has three paths: a plain HSL tool that is neither an HSL set nor a curve
                // set only refills the render args' HSL array; an HSL set or a curve set writes
                // each param's default into adjustValues; any other feature writes nothing.
                AdjustItem feature = presenter.currentFeature;
                if (feature != null) {
                    if (!feature.isHslSet() && !feature.isCurveSet()) {
                        if (feature.isHsl()) {
                            AdjustRenderArgs renderArgs = presenter.renderArgs;
                            if (renderArgs != null) {
                                // Every element becomes 0.5, e.g. {0.2, 0.9, 0.5} becomes {0.5,
                                // 0.5, 0.5}; nothing goes to adjustValues on this path, and a null
                                // renderArgs skips it.
                                Arrays.fill(renderArgs.getHslValues(), 0.5F);
                            }
                        }
                    } else {
                        // Put every parameter of the feature back to its default value
                        List<AdjustParam> params = feature.params;
                        // A null params list skips the whole reset, including the
                        // startAnim/stopAnim pair.
                        if (params != null) {
                            // As a slider drag does, a single-value tool's reset is one undo entry.
                            if (feature.isHslSet()) {
                                // Curve sets skip this startAnim/stopAnim pair, so their default
                                // writes run without it.
                                presenter.startAnim();
                            }
                            for (AdjustParam param : params) {
                                // put overwrites any existing entry, so a second reset writes the
                                // same defaults again.
                                presenter.adjustValues.put(param.paramId, EditValues.defaultValue(param.paramId));
                            }
                            if (feature.isHslSet()) {
                                presenter.stopAnim();
                            }
                        }
                    }
                }
                // Runs on every reset click, including with no current feature or a feature that
                // matched no branch.
                EditValues.postUpdateAll();
            }
        });
        Utils.findRequiredView(source, R.id.iv_edit_undo, "method 'onClickUndo'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String tip;
                // lastName is read after undo() has run, so the tip names whatever the history
                // reports at that point.
                if (target.adjustHistory.canUndo()) {
                    target.adjustHistory.undo();
                    String name = target.adjustHistory.lastName;
                    tip = String.format(target.getString(R.string.edit_adjust_op_undo_tip_format), name);
                } else {
                    tip = target.getString(R.string.edit_adjust_op_no_undo);
                }
                // The tip is set and faded in on both branches, so an undo with empty history
                // still shows the no-undo message before updateTipState runs.
                target.binding.tipText.setText(tip);
                AppUtils.fadeInView(target.binding.tipText);
                target.updateTipState();
            }
        });
        Utils.findRequiredView(source, R.id.iv_edit_redo, "method 'onClickRedo'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String tip;
                // Same flow as undo: lastName is read only after redo() has run.
                if (target.adjustHistory.canRedo()) {
                    target.adjustHistory.redo();
                    String name = target.adjustHistory.lastName;
                    tip = String.format(target.getString(R.string.edit_adjust_op_redo_tip_format), name);
                } else {
                    // With nothing to redo the history is left untouched and only the no-redo
                    // message is shown.
                    tip = target.getString(R.string.edit_adjust_op_no_redo);
                }
                target.binding.tipText.setText(tip);
                AppUtils.fadeInView(target.binding.tipText);
                target.updateTipState();
            }
        });
        Utils.findRequiredView(source, R.id.iv_edit_save, "method 'onClickSave'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // These two click events and the edit duration are reported first, before any
                // project data is read.
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u70b9\u51fb\u4fdd\u5b58_\u65b0\u7f16\u8f91icon",
                        "1.7");
                AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u70b9\u51fb\u4fdd\u5b58");
                EditTimeStats.reportEditDuration();
                AdjustPresenter presenter = target.adjustPresenter;
                // adjustData and its adjustArgs are dereferenced without a null check, so both
                // must exist when save is clicked.
                RenderState project = presenter.adjustData;
                Map<Long, Double> adjustValuesMap = project.adjustArgs.getAdjustValuesMap();
                // Report every adjust parameter that differs from its default value
                for (AdjustParam param : PhotoEditConfig.getParams()) {
                    long id = param.paramId;
                    Double value = adjustValuesMap.get(id);
                    double defaultValue = EditValues.defaultValue(id);
                    // The null check runs first, so a missing entry never reaches isEqualDouble;
                    // e.g. a stored 0.3 against a default of 0.0 is reported, while a stored value
                    // equal to its default is not.
                    if (value != null && !BitmapUtils.isEqualDouble(value, defaultValue)) {
                        // Ids 0, 1, 36, 4, 3, 19, 9, 8 and 11 report through logEventWithVersion,
                        // and ids 12, 6 and 7 through reportEvent with version "1.8"; a changed
                        // param with any other id sends nothing.
                        if (id == 0L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u4eae\u5ea6");
                        } else if (id == 1L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u5bf9\u6bd4\u5ea6");
                        } else if (id == 36L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6e05\u6670\u5ea6");
                        } else if (id == 4L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9510\u5316\u5ea6");
                        } else if (id == 3L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9971\u548c\u5ea6");
                        } else if (id == 19L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6d3b\u529b");
                        } else if (id == 9L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9ad8\u5149");
                        } else if (id == 8L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9634\u5f71");
                        } else if (id == 11L) {
                            AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6c1b\u56f4");
                        } else if (id == 12L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9897\u7c92", "1.8");
                        } else if (id == 6L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6697\u89d2", "1.8");
                        } else if (id == 7L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u892a\u8272", "1.8");
                        }
                    }
                }
                // A null crop config skips the crop report entirely.
                CropConfig cropInfo = project.cropConfig;
                if (cropInfo != null) {
                    // The default crop is an empty history, no rotation, free ratio, scale 1 on
                    // both axes and centre 0.5, 0.5; List.equals compares elements, so the
                    // capacity 10 has no effect.
                    boolean isDefaultCrop = cropInfo.history.equals(new ArrayList<>(10))
                            && BitmapUtils.isEqualFloat(cropInfo.rotation, 0.0F)
                            && cropInfo.ratioMode == 0
                            && BitmapUtils.isEqualFloat(cropInfo.scaleX, 1.0F)
                            && BitmapUtils.isEqualFloat(cropInfo.scaleY, 1.0F)
                            && BitmapUtils.isEqualFloat(cropInfo.centerX, 0.5F)
                            && BitmapUtils.isEqualFloat(cropInfo.centerY, 0.5F);
                    if (!isDefaultCrop) {
                        // Any single difference, e.g. rotation 90 with every other field at its
                        // default, makes isDefaultCrop false and sends one crop event.
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u4fdd\u5b58\u88c1\u526a", "1.8");
                    }
                }
                // Walks getFeatures in list order, sending at most one event per entry.
                for (AdjustItem feature : PhotoEditConfig.getFeatures()) {
                    // Features are judged by isDefault(presenter), not by the value map read
                    // above.
                    if (feature.isDefault(presenter)) {
                        continue;
                    }
                    int type = feature.type;
                    // Only types 5, 6, 7 and 8 report on save; types 1 and 2, which report on
                    // done, send nothing here.
                    if (type == 5) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u4fdd\u5b58Motion", "1.8");
                    } else if (type == 6) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u4fdd\u5b58Dispersion", "1.8");
                    } else if (type == 7) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u4fdd\u5b58HSL", "1.8");
                    } else if (type == 8) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u56fe\u7247_\u7f16\u8f91\u9875_\u4fdd\u5b58\u767d\u5e73\u8861", "1.8");
                    }
                }
                FilterParams filterInfo = project.filterParams;
                // Both the filter params and their filter must be non-null; this event alone
                // carries the version string "cn1.5.0".
                if (filterInfo != null && filterInfo.filter != null) {
                    AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                            "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                            "\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6ee4\u955c", "cn1.5.0");
                }
                // modified is cleared before the save dialog opens, so it is already false
                // whether or not the save succeeds.
                target.adjustPresenter.modified = false;
                // The export popup may show an ad first; the save goes on once it is closed.
                PopupFrequencyController.checkEditExportPopup(target.binding.rootLayout, target, shown ->
                        SaveHelper.showSave(v, target, result -> target.onSaveResult(result)));
            }
        });
        // This listener has no debounce: every MotionEvent goes to onTouchIvCompare, and its
        // return value tells the view whether the event was consumed.
        Utils.findRequiredView(source, R.id.iv_compare, "method 'onTouchIvCompare'").setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return target.onTouchIvCompare(motionEvent);
            }
        });
    }

    @Override
    public void unbind() {
        // Only the two bound view fields and the target reference are cleared; a second call finds
        // target null and throws IllegalStateException.
        EditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.editBottomPanel = null;
        target.gestureView = null;
    }
}
