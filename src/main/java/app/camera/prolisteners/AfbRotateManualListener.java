/*
 * Drives the right AFB dial for manual focus. When a turn starts, it switches the layout to manual
 * and sets the camera focus mode to a manual one. Each change scales the dial percent by maxValue,
 * redraws the right circle and applies the value to focus. The end of a turn schedules the panel
 * to hide.
 */
package app.camera.prolisteners;

import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.function.promode.afb.AFBLayout;

import app.util.GeometryUtil;
import app.util2.AppUtils;

/**
 * 旋钮回调, 切换到手动对焦后按比例调整对焦
 */
public class AfbRotateManualListener implements RotateSeekBar.RotateCallback {
    public final AFBLayout afbLayout;
    public final float maxValue;

    public AfbRotateManualListener(AFBLayout afbLayout, float maxValue) {
        this.afbLayout = afbLayout;
        this.maxValue = maxValue;
    }

    @Override
    public boolean shouldRotate() {
        // 切换到手动状态
        AFBLayout.switchToManual(afbLayout);
        // 手动调焦距
        afbLayout.cameraController.setFocusMode("focus_mode_manual2", false, true, true);
        // Always true, so the dial never refuses to turn.
        return true;
    }

    @Override
    public void onPercentChanged(float percent) {
        percent = 1.0f - GeometryUtil.interpolate(1.0f, 0.0f, percent);
        double logScale = AppUtils.inverseLogScale(percent);
        // convert [0,1] to 相机参数值
        float value = maxValue * (float) logScale;
        afbLayout.updateCircle(afbLayout.binding.afbRight, value);

        // true routes the value to focus; the afbLeft listener passes false.
        afbLayout.cameraController.applyDialValue(value, true);
    }

    @Override
    public void onRotateEnd(float percent) {
        AFBLayout.delayHide(afbLayout);
    }

}
