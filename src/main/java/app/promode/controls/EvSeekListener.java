/*
 * Maps a rotary dial onto exposure compensation. Starting a rotation marks the layout as seeking
 * and switches exposure back to auto. Each percent change becomes an integer compensation step,
 * which is sent to the camera and shown on the EV tab and the hint. The end of the rotation clears
 * the seek state.
 */
package app.promode.controls;

import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.util.GeometryUtil;

public class EvSeekListener implements RotateSeekBar.RotateCallback {
    public final ProModeLayout layout;
    public final int maxValue;
    public final int minValue;

    public EvSeekListener(ProModeLayout layout, int minValue, int maxValue) {
        this.layout = layout;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void onRotateEnd(float anchorY) {
        ProModeLayout.onParamSeekEnd(layout);
    }

    @Override
    public boolean shouldRotate() {
        ProModeLayout.onParamSeekStart(layout);
        layout.switchExposureToAuto();
        return true;
    }

    @Override
    public void onPercentChanged(float p) {
        float percent = GeometryUtil.interpolate(1, 0, p);
        // The cast truncates toward zero instead of rounding, so the step always lies between the
        // constructor's minValue and maxValue.
        int value = (int) GeometryUtil.interpolate(minValue, maxValue, percent);
        layout.cameraController.setExposureCompensation(value);
        String ev = ExposureParams.formatExposureCompensation(value, layout.cameraController.exposureStep);
        layout.viewHolder.rlTabEv.setParamValue(ev);
        layout.showValueTip(true, ev);
    }
}
