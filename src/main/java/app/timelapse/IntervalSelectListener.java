/*
 * Reacts to a picked interval by restarting the layout's hide timer and storing the item's seconds
 * as the time-lapse interval. It then refreshes the top info and copies the label of the interval
 * adapter's selected item onto the second menu item.
 */
package app.timelapse;

import app.billing.CameraSettings;
import app.filterlist.BaseFilterAdapter;
import com.prilaren.procamera.function.timelapse.TimeLapsLayout;

public class IntervalSelectListener implements BaseFilterAdapter.ItemSelectListener<IntervalItem> {

    public final TimeLapsLayout layout;

    public IntervalSelectListener(TimeLapsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSelect(int position, IntervalItem value) {
        TimeLapsLayout.restartHideTimer(layout);
        CameraSettings.getInstance().setTimeLapseInterval(value.seconds);
        layout.updateTopInfo(false, true);
        // The label comes from the adapter's selected item rather than from value; when that item
        // is null the menu label stays unchanged.
        IntervalItem selected = (IntervalItem) layout.intervalAdapter.selected;
        if (selected != null) {
            layout.binding.secondMenuItem.setParamValue(selected.label);
        }
    }
}
