package app.promode.controls;

import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.focus.FocusRsbView;
import com.risingcabbage.hd.camera.cn.R;

import app.promode.controls.focusmode.FocusModeItem;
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
    public void onFocusChanged(float p, FocusModeItem item) {
        // -10 marks the seek view being hidden
        if (GeometryUtil.isNearlyEqual(p, -10f)) {
            AppUtils.setViewTransparent(layout.binding.focusRsbView);
            return;
        }
        // A preset item only shows its label and returns without setting a distance. Modes other
        // than 1, 2 and 3 show nothing.
        if (null != item) {
            if (item.mode == 2) {
                layout.showValueTip(true, layout.context.getString(R.string.Continuity));
            } else if (item.mode == 1) {
                layout.showValueTip(true, layout.context.getString(R.string.Macro));
            } else if (item.mode == 3) {
                layout.showValueTip(true, layout.context.getString(R.string.Infinity));
            }
            return;
        }
        // Switches to manual focus before the first distance is set. Otherwise setFocusDistance
        // would run while the previous mode is still active.
        if (!ImageLoader.isFocusManual()) {
            layout.cameraController.setFocusValue("focus_mode_manual2", false, true, true);
            layout.binding.focusParamView.select();
            layout.refreshParamState(true, 0);
        }
        final float percent = GeometryUtil.interpolate(0, 1, p);
        // 1 - percent inverts the bar before the log-scale mapping. The result is scaled by
        // maxDistance.
        final float diopters = (float) AppUtils.inverseLogScale(1 - percent);
        final float focusDistance = maxDistance * diopters;
        layout.cameraController.setFocusDistance(focusDistance);
        // The label shows the bar position, not the distance: percent 0.5 shows "0.50".
        String focus = ExposureParams.TWO_DECIMAL_FORMAT.format(percent);
        layout.binding.focusParamView.setParamValue(focus);
        layout.showValueTip(true, focus);
    }
}
