/*
 * Connects a rotating seek bar to a CCDLayout. Each drag first restores the layout's tab, and each
 * percentage change is passed through GeometryUtil.interpolate(1, 0, pct) into the layout's value.
 * When a drag ends, the divider and hint are hidden and the layout's automatic return is scheduled
 * with 5.0.
 */
package app.ccd;

import android.view.View;

import com.prilaren.procamera.function.ccd.CCDLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;

import app.util.GeometryUtil;

public class CcdRotateListener implements RotateSeekBar.RotateCallback {

    public final CCDLayout layout;

    public CcdRotateListener(CCDLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRotateEnd(float v) {
        //拖动结束
        layout.views.dividerView.setVisibility(View.GONE);
        layout.showHintText(false, "");
        layout.scheduleAutoReturn(5.0F);
    }

    @Override
    public boolean shouldRotate() {
        CCDLayout.restoreTab(layout);
        return true;
    }

    @Override
    public void onPercentChanged(float pct) {
        float revPct = GeometryUtil.interpolate(1, 0, pct);
        CCDLayout.updateValueFromSeek(layout, revPct);
    }
}
