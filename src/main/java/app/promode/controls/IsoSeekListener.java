/*
 * Drives a rotary dial over a prepared list of exposure times. Each percent change picks a list
 * entry, applies it with setExposureTime, and shows it formatted as a shutter speed on the S tab
 * and the hint.
 */
package app.promode.controls;

import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.util.GeometryUtil;

import java.util.List;

public class IsoSeekListener implements RotateSeekBar.RotateCallback {
    public final ProModeLayout layout;
    public final int count;
    public final List isoValues;

    public IsoSeekListener(ProModeLayout layout, int count, List isoValues) {
        this.layout = layout;
        this.count = count;
        this.isoValues = isoValues;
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
        // interpolate runs from count - 1 down to 0 and is rounded to an index, so count must not
        // exceed the list size, or get throws.
        int index = Math.round(GeometryUtil.interpolate(count - 1, 0, p));
        long iso = (Long) isoValues.get(index);
        String shutterSpeed = ExposureParams.formatShutterSpeed(iso);
        layout.viewHolder.rlTabS.setParamValue(shutterSpeed);
        layout.cameraController.setExposureTime(iso);
        layout.showValueTip(true, shutterSpeed);
    }
}
