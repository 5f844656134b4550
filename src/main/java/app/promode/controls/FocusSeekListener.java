/*
 * Handles drags on the focus dial. A sentinel position hides the value hint, and a snapped preset
 * slot only shows its label. Any other position switches the camera to manual focus if it is not
 * already manual, then sets a focus distance derived from the position.
 */
package app.promode.controls;

import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.focus.FocusRsbView;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.focusmode.FocusModeItem2;
import app.promode.image.ImageLoader;
import app.util.GeometryUtil;
import app.util2.AppUtils;

public class FocusSeekListener implements FocusRsbView.FocusCallback {
    public final ProModeLayout layout;
    public final float maxDistance;

    public FocusSeekListener(ProModeLayout layout, float maxDistance) {
        this.layout = layout;
        this.maxDistance = maxDistance;
    }

    @Override
    public void onFocusChanged(float p, FocusModeItem2 item) {
        // -10 marks the pointer between two slots: the value hint is hidden
        if (GeometryUtil.isNearlyEqual(p, -10f)) {
            AppUtils.setViewTransparent(layout.viewHolder.rotatePopHint);
            return;
        }
        // Preset slots only relabel the hint and return without touching the camera; item types
        // other than 1, 2 and 3 show nothing.
        if (null != item) {
            if (item.type == 2) {
                layout.showValueTip(true, layout.context.getString(R.string.Continuity));
            } else if (item.type == 1) {
                layout.showValueTip(true, layout.context.getString(R.string.Macro));
            } else if (item.type == 3) {
                layout.showValueTip(true, layout.context.getString(R.string.Infinity));
            }
            return;
        }
        // The switch to manual runs only while focus is not manual, so normally on the first
        // free-position drag, and it also refreshes the F tab's state.
        if (!ImageLoader.isManualFocus()) {
            layout.cameraController.setFocusMode("focus_mode_manual2", false, true, true);
            layout.viewHolder.rlTabF.setManualState();
            layout.refreshParamState(true, 0);
        }
        final float percent = GeometryUtil.interpolate(0, 1, p);
        // The position is inverted, then scaled by maxDistance to give the value passed to
        // setFocusDistance.
        final float diopters = (float) AppUtils.inverseLogScale(1 - percent);
        final float focusDistance = maxDistance * diopters;
        layout.cameraController.setFocusDistance(focusDistance);
        // The tab and hint show the dial percent to two decimals, not the resulting distance.
        String focus = ExposureParams.TWO_DECIMAL_FORMAT.format(percent);
        layout.viewHolder.rlTabF.setParamValue(focus);
        layout.showValueTip(true, focus);
    }
}
