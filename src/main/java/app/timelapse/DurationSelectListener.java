/*
 * Reacts to a picked total duration. It restarts the layout's hide timer, stores the value in
 * CameraSettings as the time-lapse total time, and then refreshes the layout's top info and
 * capture tab.
 */
package app.timelapse;

import app.billing.CameraSettings;
import app.filterlist.BaseFilterAdapter;
import com.prilaren.procamera.function.timelapse.TimeLapsLayout;

public class DurationSelectListener implements BaseFilterAdapter.ItemSelectListener<Integer> {

    public final TimeLapsLayout layout;

    public DurationSelectListener(TimeLapsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSelect(int position, Integer value) {
        TimeLapsLayout.restartHideTimer(layout);
        CameraSettings.getInstance().setTimeLapseTotalTime(value);
        layout.updateTopInfo(false, true);
        layout.updateCaptureTab();
    }
}
