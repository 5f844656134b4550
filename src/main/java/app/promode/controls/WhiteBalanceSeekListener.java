/*
 * Maps a rotary dial onto a manual white-balance colour temperature between the constructor's
 * limits, shown in kelvin on the WB tab and the hint.
 */
package app.promode.controls;

import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.billing.CameraSettings;
import app.camera.wbmode.WhiteBalanceModes;
import app.util.GeometryUtil;

public class WhiteBalanceSeekListener implements RotateSeekBar.RotateCallback {
    public final ProModeLayout layout;
    public final int minValue;
    public final int maxValue;

    public WhiteBalanceSeekListener(ProModeLayout layout, int minValue, int maxValue) {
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
        // If the camera is not yet in manual mode, the camera and the saved settings switch to
        // manual before any temperature is set. With no camera the switch is skipped, but the
        // rotation still goes ahead.
        if (layout.cameraController.camera != null && !WhiteBalanceModes.isCurrentManualMode()) {
            layout.cameraController.camera.setWhiteBalance("manual");
            CameraSettings.getInstance().setWbType("manual");
            layout.refreshParamState(true, 1);
            layout.isWbAuto();
        }
        return true;
    }

    @Override
    public void onPercentChanged(float p) {
        // The cast truncates, so a result such as 5499.7 becomes 5499.
        int value = (int) GeometryUtil.interpolate(minValue, maxValue, p);
        layout.cameraController.setWbTemperature(value);
        layout.viewHolder.rlTabWb.setParamValue(value + "K");
        layout.showValueTip(true, value + "K");
    }
}
