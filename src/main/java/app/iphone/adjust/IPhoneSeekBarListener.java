/*
 * Seek-bar callback for the iPhone layout. When a rotate gesture is about to start, shouldRotate
 * bumps the layout's hide token and acts on the current mode: auto white balance, forcing 10006 to
 * 0, or logging the first change to an adjustment. It always allows the rotation and shows the
 * timer mask. Percent changes are applied to the layout as progress, and the end of the gesture
 * dismisses the panel.
 */
package app.iphone.adjust;

import android.view.View;

import com.prilaren.procamera.function.iphone.IPhoneLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.edit.adjust.list.AdjustParam;
import app.util.GeometryUtil;

public class IPhoneSeekBarListener implements RotateSeekBar.RotateCallback {

    public final IPhoneLayout layout;

    public IPhoneSeekBarListener(IPhoneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRotateEnd(float progress) {
        IPhoneLayout.dismissPanel(layout);
    }

    @Override
    public boolean shouldRotate() {
        // Incremented on each gesture start. The layout uses this counter to tell whether a
        // pending hide is out of date.
        layout.hideToken += 1;
        if (layout.isEvSelected()) {
            layout.applyAutoWb();
        } else if (layout.isWbSelected()) {
            layout.ensureReady();
            // Storing 0 under 10006 is what makes the 10000 tile show its "on" dot in the adapter.
            layout.adjustParams.setValue(10006L, 0.0);
            layout.setTurnIcon(true, 0);
        } else {
            AdjustParam selectedItem = layout.adjustParams.selectedItem;
            if (selectedItem != null) {
                IPhoneStats.reportAdjustChange(selectedItem.paramId);
            }
        }
        layout.viewHolder.timerMask.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onPercentChanged(float percent) {
        // The raw percent is passed through GeometryUtil.interpolate with bounds 1 and 0 before
        // being applied as progress.
        float progress = GeometryUtil.interpolate(1f, 0, percent);
        IPhoneLayout.applyProgress(layout, progress);
    }
}
