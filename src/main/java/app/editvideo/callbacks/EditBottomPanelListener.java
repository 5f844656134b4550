/*
 * Turns bottom-panel trim gestures into edit state, and each callback pauses playback first. A
 * drag converts the panel's fractional position into a time by multiplying it by the activity's
 * duration, stores it as trim start, trim end or seek position, and refreshes the time text.
 * Dragging a trim handle sets trimDragging, and a trim click clears it and shows the top and
 * bottom bars.
 */
package app.editvideo.callbacks;

import com.prilaren.procamera.edit.video.EditVideoActivity;
import com.prilaren.procamera.edit.video.EditVideoBottomPanel;

import app.edit2.EditValues;
import app.misc.analytics.AnalyticsLogger;

public class EditBottomPanelListener implements EditVideoBottomPanel.TrimVideoListener {
    public final EditVideoActivity activity;

    public EditBottomPanelListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrimEndChanged(float position) {
        activity.pausePlayer();
        if (activity.editState != null) {
            activity.editState.trimDragging = true;
            // Example: position 0.25 with a duration of 8,000,000 gives 2,000,000; the long cast
            // drops any fraction.
            activity.editState.trimRange.endPosition = (long) (position * activity.durationUs);
        }
        activity.updateTimeText();
    }

    @Override
    public void onPlayPositionChanged(float position) {
        activity.pausePlayer();
        if (activity.playerController != null && activity.editState != null && activity.editState.trimRange != null) {
            activity.editState.seekPosition = (long) (position * activity.durationUs);
            // The seek position is only stored in the state, then posted through EditValues rather
            // than set on the player here.
            EditValues.postPlayerTime();
        }
    }

    @Override
    public void onTrimStartChanged(float position) {
        activity.pausePlayer();
        if (activity.editState != null) {
            activity.editState.trimDragging = true;
            activity.editState.trimRange.startOffset = (long) (position * activity.durationUs);
        }
        activity.updateTimeText();
    }

    @Override
    public void onTrimClicked() {
        // Reports a fixed analytics event before the trim UI changes.
        AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                "\u76f8\u518c_\u89c6\u9891_\u7f16\u8f91\u9875_\u70b9\u51fbtrim", "1.9");
        activity.pausePlayer();
        if (activity.editState != null) {
            activity.editState.trimDragging = false;
        }
        activity.toggleTopBottomBars(true);
    }
}
