/*
 * Drives adjustment editing from the pivot seekbar in three phases that share the activity's
 * EditState. Starting a drag rebuilds the render task for the selected parameter, reports an
 * analytics event chosen by its id, and marks the state as seeking and changed. Each progress step
 * writes the scaled value into adjustValues and posts a full update. Stopping commits a snapshot
 * of the task and drops it, so a whole drag becomes one operation. Playback is paused on every
 * start and progress call.
 */
package app.editvideo.callbacks;

import com.prilaren.procamera.edit.video.EditVideoActivity;
import com.prilaren.procamera.view.PivotSeekbar;

import app.edit.adjust.list.AdjustParam;
import app.edit.history.Operation;
import app.edit2.EditValues;
import app.json.BitmapUtils;
import app.misc.analytics.AnalyticsLogger;
import app.util.VibratorHelper;

public class EditSeekbarListener implements PivotSeekbar.ChangeListener {
    public final EditVideoActivity activity;

    public EditSeekbarListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTracking(PivotSeekbar seekbar, float progress) {
        // The builder read here was made by rebuildRenderTask in onStartTracking.
        EditState state = activity.editState;
        Operation.Builder<?> renderTask = state.renderTask;
        if (renderTask != null) {
            // Nulling the task after the commit means a second stop without a new start commits
            // nothing.
            renderTask.snapshot().commit();
            state.renderTask = null;
        }
        // seekEnabled returns to false only when a parameter is selected, which undoes what
        // onStartTracking set, and the UI is then refreshed.
        if (activity.editState.selected != null) {
            activity.editState.seekEnabled = false;
            EditValues.postUpdateUi();
        }
    }

    @Override
    public void onStartTracking(PivotSeekbar seekbar, float progress) {
        // With no selected parameter no task is built and no flags change, but playback still
        // pauses below.
        AdjustParam param = activity.editState.selected;
        if (param != null) {
            // rebuildRenderTask copies the current adjust args into the new operation, so it must
            // run before onProgressChanged changes any value.
            activity.editState.rebuildRenderTask();
            EditState editState = activity.editState;
            long paramId = param.paramId;
            // Each listed parameter id reports its own event. An id not listed reports nothing but
            // still sets the flags below.
            if (paramId == 0L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u4eae\u5ea6", "1.9");
            } else if (paramId == 1L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u5bf9\u6bd4\u5ea6", "1.9");
            } else if (paramId == 36L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u6e05\u6670\u5ea6", "1.9");
            } else if (paramId == 4L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u9510\u5316\u5ea6", "1.9");
            } else if (paramId == 3L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u9971\u548c\u5ea6", "1.9");
            } else if (paramId == 19L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u6d3b\u529b", "1.9");
            } else if (paramId == 9L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u9ad8\u5149", "1.9");
            } else if (paramId == 8L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u9634\u5f71", "1.9");
            } else if (paramId == 11L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u6c1b\u56f4", "1.9");
            } else if (paramId == 12L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u9897\u7c92", "1.9");
            } else if (paramId == 6L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u6697\u89d2", "1.9");
            } else if (paramId == 7L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91\u892a\u8272", "1.9");
            } else if (paramId == 10L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91temp", "1.9");
            } else if (paramId == 2L) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                        "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u7f16\u8f91tint", "1.9");
            }
            // These flags are set only when a parameter is selected, and onStopTracking clears
            // seekEnabled again.
            editState.seekEnabled = true;
            editState.changed = true;
        }
        activity.pausePlayer();
    }

    @Override
    public void onProgressChanged(PivotSeekbar seekbar, float progress) {
        AdjustParam param = activity.editState.selected;
        if (param != null) {
            // Rounds progress to a whole step and rescales it against the bar's maximum: progress
            // 37.6 on a bar with max 200 gives 38 * 100 / 200 = 19.0.
            double value = Math.round(progress) * 100f / seekbar.getMax();
            if (activity.editState.selected != null) {
                // dirty is cleared on each value change, and setSelected sets it again when the
                // selection changes.
                activity.editState.dirty = false;
                // Vibrates for 50 ms when the value lands on the parameter's default; the
                // comparison goes through isEqualDouble, not ==.
                if (BitmapUtils.isEqualDouble(value, EditValues.defaultValue(param.paramId))) {
                    VibratorHelper.vibrate(50L);
                }
                // The value is stored under the parameter id, replacing any earlier entry, before
                // the full update is posted.
                activity.editState.adjustValues.put(param.paramId, value);
                EditValues.postUpdateAll();
            }
        }
        activity.pausePlayer();
    }
}
