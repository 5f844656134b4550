/*
 * Wires the video edit screen's controls to actions on an EditVideoActivity: playback, leaving the
 * screen, closing the trim mode, undo and redo, saving, cancelling loading, a trim toggle and a
 * press-and-hold compare. Every handler reads and writes the activity's shared fields (editState,
 * history, playerController, binding) directly, so those must be set before the user can tap.
 * Saving reports analytics events for each change that differs from its default, then runs the
 * export popup check, whose callback opens the export screen. All views are looked up once in the
 * constructor, and no view references are kept.
 */
package com.prilaren.procamera.edit.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import app.ad.PopupFrequencyController;
import app.edit2.EditValues;
import app.edit.adjust.list.AdjustParam;
import app.editvideo.callbacks.TrimRange;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;
import app.edit.PhotoEditConfig;
import app.json.BitmapUtils;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Map;

/**
 * Binds listeners by resource id. Every view is looked up with ButterKnife's findRequiredView,
 * which throws if the inflated layout lacks that id, so a layout change that drops one of these
 * views fails at bind time.
 */
public class EditVideoActivity_ViewBinding implements Unbinder {

    @SuppressLint("ClickableViewAccessibility")
    public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
        // One local is reused for each lookup because each view is needed only long enough to
        // attach its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_play, "method 'onClickIvPlay'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one
        // is still being handled, so a double tap does not run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With no player controller the tap does nothing. Otherwise the icon's selected
                // state is set to the state after the tap: selected while playing, unselected once
                // paused.
                if (target.playerController != null) {
                    boolean playing = target.playerController.isPlaying();
                    target.binding.ivPlay.setSelected(!playing);
                    if (playing) {
                        target.pausePlayer();
                    } else {
                        if (target.playerController != null) {
                            // Playback resumes from the current seekPosition and loops up to
                            // trimRange.endPosition, so it never plays past the trim end.
                            // seekPosition is passed a second time as a later argument.
                            target.playerController.startLoop(target.editState.seekPosition, target.editState.trimRange.endPosition, 0, 0L, target.editState.seekPosition, false);
                        }
                    }
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_edit_back, "method 'onClickEditBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_secondary_cancel, "method 'onClickIvSecondaryCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvSecondaryCancel();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_secondary_done, "method 'onClickIvSecondaryDone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The done handler leaves trim mode in a fixed order: restore the bars, clear
                // trimMode, commit any pending render task, refresh the UI, then pause.
                target.toggleTopBottomBars(false);
                target.editState.trimMode = false;

                // The pending render task's snapshot is committed once and the task is then
                // cleared, so a second tap on done finds null and commits nothing more.
                if (target.editState.renderTask != null) {
                    target.editState.renderTask.snapshot().commit();
                    target.editState.renderTask = null;
                }

                // The UI refresh is posted after the commit, so the refreshed UI shows the
                // committed values.
                EditValues.postUpdateUi();

                target.pausePlayer();

                // Reports an analytics event for the saved trim. The category, action, label and
                // version strings are passed through unchanged.
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u4fdd\u5b58trim", "1.9");
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_edit_undo, "method 'onClickUndo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Undo shows a tip in either case: the undone operation's name when history can
                // undo, a fixed message when it cannot.
                String tip;
                if (target.history.canUndo()) {
                    target.history.undo();
                    // The name is read after undo() runs, so the tip shows whatever name undo()
                    // leaves in history.
                    String opName = target.history.lastName;
                    tip = String.format(target.getString(R.string.edit_adjust_op_undo_tip_format), opName);
                } else {
                    tip = target.getString(R.string.edit_adjust_op_no_undo);
                }
                // The tip text is set before fading it in, so the fade never shows the previous
                // message.
                target.binding.tipText.setText(tip);
                AppUtils.fadeInView(target.binding.tipText);
                // Called after every undo attempt so the undo and redo buttons match the history's
                // new state.
                target.updateToggleButtons();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_edit_redo, "method 'onClickRedo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String tip;
                // Follows the same steps as undo, using canRedo and redo and the redo tip strings.
                if (target.history.canRedo()) {
                    // The name is read after redo() runs, so the tip shows whatever name redo()
                    // leaves in history.
                    target.history.redo();
                    String opName = target.history.lastName;
                    tip = String.format(target.getString(R.string.edit_adjust_op_redo_tip_format), opName);
                } else {
                    tip = target.getString(R.string.edit_adjust_op_no_redo);
                }
                target.binding.tipText.setText(tip);
                AppUtils.fadeInView(target.binding.tipText);
                target.updateToggleButtons();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_edit_save, "method 'onClickSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This first event is reported on every save tap, whether or not anything was
                // changed.
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u70b9\u51fb\u4fdd\u5b58", "1.9");
                // Report every adjustment whose value differs from its default.
                Map<Long, Double> adjustValuesMap = target.editState.adjustArgs.getAdjustValuesMap();
                // For each configured adjustment, a value missing from the map counts as its
                // default. Example: if the map has no entry for id 0, both sides of the comparison
                // are the default, so nothing is reported for it.
                for (AdjustParam param : PhotoEditConfig.getParams()) {
                    long paramId = param.paramId;
                    Double value = adjustValuesMap.get(paramId);
                    double defaultValue = EditValues.defaultValue(paramId);
                    // Values are compared with BitmapUtils.isEqualDouble rather than ==, so only a
                    // difference that helper treats as real triggers an event.
                    if (!BitmapUtils.isEqualDouble(value == null ? defaultValue : value.doubleValue(), defaultValue)) {
                        // Each known id has its own event, and continue stops the checks after the
                        // first match, so each changed parameter reports at most one event. A
                        // changed id not in this chain reports nothing.
                        if (paramId == 0L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u4eae\u5ea6", "1.9");
                            continue;
                        }
                        if (paramId == 1L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u5bf9\u6bd4\u5ea6",
                                    "1.9");
                            continue;
                        }
                        if (paramId == 36L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6e05\u6670\u5ea6",
                                    "1.9");
                            continue;
                        }
                        if (paramId == 4L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9510\u5316\u5ea6",
                                    "1.9");
                            continue;
                        }
                        if (paramId == 3L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9971\u548c\u5ea6",
                                    "1.9");
                            continue;
                        }
                        if (paramId == 19L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6d3b\u529b", "1.9");
                            continue;
                        }
                        if (paramId == 9L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9ad8\u5149", "1.9");
                            continue;
                        }
                        if (paramId == 8L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9634\u5f71", "1.9");
                            continue;
                        }
                        if (paramId == 11L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6c1b\u56f4", "1.9");
                            continue;
                        }
                        if (paramId == 12L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u9897\u7c92", "1.9");
                            continue;
                        }
                        if (paramId == 6L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u6697\u89d2", "1.9");
                            continue;
                        }
                        if (paramId == 7L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58\u892a\u8272", "1.9");
                            continue;
                        }
                        if (paramId == 10L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58temp", "1.9");
                            continue;
                        }
                        // This is the last branch, so it needs no continue.
                        if (paramId == 2L) {
                            AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                    "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58tint", "1.9");
                        }
                    }
                }
                // The trim event is skipped only for an untouched range. Example: duration
                // 10,000,000 with startOffset 0, endPosition 10,000,000 and enabled false reports
                // nothing. Moving either end, or enabling trim, reports the event.
                TrimRange trimRange = target.editState.trimRange;
                if (trimRange != null) {
                    long duration = trimRange.duration;
                    // The condition is negated, so all three untouched conditions must hold at
                    // once for the event to be skipped.
                    if (!(trimRange.startOffset == 0L && trimRange.endPosition == duration && !trimRange.enabled)) {
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                                "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u4fdd\u5b58trim", "1.9");
                    }
                }
                // The export screen opens only after all save events have been reported, and after
                // the export popup, if one shows, is closed.
                PopupFrequencyController.checkEditExportPopup(target.binding.rootLayout, target,
                        shown -> target.startActivity(new Intent(target, ExportVideoAndResultActivity.class)));
            }
        });

        // Cancelling while loading closes the activity. Passing 0, 0 to overridePendingTransition
        // turns off the exit animation.
        Utils.findRequiredView(source, R.id.tv_loading_cancel, "method 'onClickLoadingCancel'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.finish();
                        target.overridePendingTransition(0, 0);
                    }
                });

        // Flips trimRange.enabled rather than changing any mirror state. Taps are ignored while
        // editState is null.
        Utils.findRequiredView(source, R.id.iv_mirror, "method 'onClickIvMirror'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (target.editState != null) {
                            // trimDragging is set before stopPreview runs, so stopPreview already
                            // sees the flag.
                            target.editState.trimDragging = true;
                            target.editState.trimRange.enabled = !target.editState.trimRange.enabled;
                            target.stopPreview();
                        }
                    }
                });

        // Compare uses a touch listener rather than a click, so the activity sees the press and
        // the release separately.
        view = Utils.findRequiredView(source, R.id.iv_compare, "method 'onTouchIvCompare'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's return value is passed straight back. Returning true keeps the
                // rest of the gesture (moves and release) coming to this view.
                return target.onTouchIvCompare(event);
            }
        });
    }

    @Override
    public void unbind() {
        // No bound fields to clear.
    }

}
