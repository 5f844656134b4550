/*
 * Drives a rotary dial over a list of ISO values. Each percent change picks an entry, sets it as
 * the camera ISO when a camera exists, and shows and stores it as text through the ISO tab,
 * CameraSettings and the hint.
 */
package app.promode.controls;

import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.billing.CameraSettings;
import app.util.GeometryUtil;

import java.util.List;

public class ShutterSeekListener implements RotateSeekBar.RotateCallback {
    public final ProModeLayout layout;
    public final int count;
    public final List values;

    public ShutterSeekListener(ProModeLayout layout, int count, List values) {
        this.layout = layout;
        this.count = count;
        this.values = values;
    }

    @Override
    public void onRotateEnd(float anchorY) {
        ProModeLayout.onParamSeekEnd(layout);
    }

    @Override
    public boolean shouldRotate() {
        ProModeLayout.onParamSeekStart(layout);
        layout.prepareExposureSeek();
        layout.refreshParamState(true, 0);
        return true;
    }

    @Override
    public void onPercentChanged(float p) {
        // The index runs from count - 1 down to 0 and is rounded; count must not exceed the list
        // size.
        int index = Math.round(GeometryUtil.interpolate(count - 1, 0, p));
        // toIntExact throws ArithmeticException if an entry exceeds the int range.
        int shutterValue = Math.toIntExact((Long) values.get(index));
        String shutterSpeed = shutterValue + "";
        // With no camera the value is still shown and saved to the settings.
        if (layout.cameraController.camera != null) {
            layout.cameraController.camera.setIso(shutterValue);
        }
        layout.viewHolder.rlTabIso.setParamValue(shutterSpeed);
        CameraSettings.getInstance().setIsoValue(shutterSpeed);
        layout.showValueTip(true, shutterSpeed);
    }
}
