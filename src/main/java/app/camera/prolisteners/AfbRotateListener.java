/*
 * Links the left AFB dial to the camera. Starting a turn switches the layout to manual. Each
 * change maps the dial percent to a value scaled by maxValue, redraws the left circle and sends
 * the value to the controller. Ending a turn schedules the panel to hide.
 */
package app.camera.prolisteners;

import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.function.promode.afb.AFBLayout;

import app.util.GeometryUtil;
import app.util2.AppUtils;

/**
 * 旋钮回调, 按比例调整预览参数 (非对焦)
 */
public class AfbRotateListener implements RotateSeekBar.RotateCallback {
    public final AFBLayout afbLayout;
    public final float maxValue;

    public AfbRotateListener(AFBLayout afbLayout, float maxValue) {
        this.afbLayout = afbLayout;
        this.maxValue = maxValue;
    }

    @Override
    public boolean shouldRotate() {
        // The layout is put into manual state first, and the turn is then always allowed.
        AFBLayout.switchToManual(afbLayout);
        return true;
    }

    @Override
    public void onPercentChanged(float percent) {
        percent = 1.0f - GeometryUtil.interpolate(1.0f, 0.0f, percent);
        double logScale = AppUtils.inverseLogScale(percent);
        // convert [0,1] to 相机参数值
        float value = maxValue * (float) logScale;
        afbLayout.updateCircle(afbLayout.binding.afbLeft, value);

        // The controller gets the same scaled value that the circle shows; false keeps it off the
        // focus path.
        afbLayout.cameraController.applyDialValue(value, false);
    }

    @Override
    public void onRotateEnd(float percent) {
        AFBLayout.delayHide(afbLayout);
    }

}
