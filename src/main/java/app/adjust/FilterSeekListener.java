/*
 * Forwards seekbar movement to the filter panel as an intensity and ignores the start and end of
 * tracking.
 */
package app.adjust;

import com.prilaren.procamera.edit.bottompanel.filter.EditAdjustFilterPanelLayout;
import com.prilaren.procamera.view.PivotSeekbar;

public class FilterSeekListener implements PivotSeekbar.ChangeListener {
    public final EditAdjustFilterPanelLayout layout;

    public FilterSeekListener(EditAdjustFilterPanelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStopTracking(PivotSeekbar pivotSeekbar, float progress) {
    }

    @Override
    public void onStartTracking(PivotSeekbar pivotSeekbar, float progress) {
    }

    @Override
    public void onProgressChanged(PivotSeekbar pivotSeekbar, float progress) {
        // The cast truncates toward zero, so a progress of 49.9 is applied as 49.
        int p = (int) progress;
        EditAdjustFilterPanelLayout.applyIntensity(layout, p);
    }
}
