package app.core.camera.feature.fuji;

import android.view.View;

import com.prilaren.procamera.function.fuji.FujiLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.util.GeometryUtil;

/**
 * Dial of the Fuji panel: turning applies the value, releasing saves it and restarts the hide
 * timer.
 */
public class RotateCallback implements RotateSeekBar.RotateCallback {
    public final FujiLayout layout;

    public RotateCallback(FujiLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRotateEnd(float anchorY) {
        FujiLayout.onPanelClosed(layout);
    }

    @Override
    public boolean shouldRotate() {
        if (layout.hideTimer != null) {
            layout.hideTimer.cancel();
        }
        layout.views.divider.setVisibility(View.VISIBLE);
        // Turning the Kelvin dial switches white balance to manual.
        if (layout.isWbTempSelected()) {
            layout.setWbMode("manual");
            layout.showTurnButton(true, 0);
        }
        return true;
    }

    @Override
    public void onPercentChanged(float p) {
        FujiLayout.applySeekValue(layout, GeometryUtil.interpolate(1, 0, p));
    }
}
