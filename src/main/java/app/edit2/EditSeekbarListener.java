/*
 * Forwards slider gestures on the edit screen to the activity's AdjustPresenter. Only HSL-set
 * features capture an operation and write a value while dragging. The end of every drag commits
 * whatever operation is pending and unlocks the value.
 */
package app.edit2;

import com.prilaren.procamera.edit.EditActivity;
import com.prilaren.procamera.view.PivotSeekbar;

import app.edit.adjust.list.AdjustItem;
import app.edit.adjust.list.AdjustParam;

public class EditSeekbarListener implements PivotSeekbar.ChangeListener {

    public final EditActivity activity;

    public EditSeekbarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTracking(PivotSeekbar seekbar, float p) {
        AdjustItem currentFeature = activity.adjustPresenter.currentFeature;
        if (currentFeature == null) {
            return;
        }

        if (currentFeature.isHslSet()) {
            activity.adjustPresenter.startAnim();
            // Only the first parameter of the HSL set is driven by this slider.
            AdjustParam param = currentFeature.params.get(0);
            activity.adjustPresenter.trackAdjustClick(param);
        }
    }

    @Override
    public void onProgressChanged(PivotSeekbar seekbar, float p) {
        AdjustItem currentFeature = activity.adjustPresenter.currentFeature;
        if (currentFeature == null) {
            return;
        }

        if (currentFeature.isHslSet()) {
            // Rounds to a whole slider step, then rescales to 0..100. With max 200, p = 149.6
            // rounds to 150 and gives 75.
            p = Math.round(p) * 100f / seekbar.getMax();
            AdjustParam param = currentFeature.params.get(0);
            activity.adjustPresenter.setAdjustValue(param, p);
        }
    }

    @Override
    public void onStopTracking(PivotSeekbar seekbar, float p) {
        // Runs for every feature, so an operation captured by setFeature is committed here as
        // well.
        activity.adjustPresenter.stopAnim();
        activity.adjustPresenter.onSeekbarEnd();
    }

}
