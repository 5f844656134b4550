/*
 * Handles one of three HSL seekbars, selected by channelIndex. When the bar moves it applies the
 * change to the panel and stores all three bar positions as fractions in the selected color item.
 * It then rebuilds the flat per-color array and asks for a re-render. The start and end of
 * tracking go to the panel's presenter.
 */
package app.hsl;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.procamera.edit.bottompanel.hsl.EditAdjustHslPanelLayout;
import com.prilaren.procamera.view.PivotSeekbar;

import app.edit2.EditValues;
import app.util.VibratorHelper;

public class HslSeekListener implements PivotSeekbar.ChangeListener {

    public final EditAdjustHslPanelLayout layout;
    public final int channelIndex;

    public HslSeekListener(EditAdjustHslPanelLayout layout, int channelIndex) {
        this.layout = layout;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onStopTracking(PivotSeekbar pivotSeekbar, float progress) {
        layout.presenter.onSeekbarEnd();
    }

    @Override
    public void onStartTracking(PivotSeekbar pivotSeekbar, float progress) {
        layout.presenter.trackAdjustClick(null);
    }

    @Override
    public void onProgressChanged(PivotSeekbar pivotSeekbar, float progress) {
        // Progress 100 counts as the center, and reaching it after rounding triggers a short
        // vibration; 99.6 gives a difference of -0.4, which rounds to 0.
        int diff = Math.round(progress - 100);
        if (diff == 0) {
            VibratorHelper.vibrate(50L);
        }
        EditAdjustHslPanelLayout.applyChannel(layout, channelIndex, progress);

        HslColorItem item = layout.colorAdapter != null ? layout.colorAdapter.selected : null;
        if (item == null) {
            return;
        }

        // update current hsl values
        float hue = layout.binding.hueSeekbar.getProgress() / layout.binding.hueSeekbar.getMax();
        float sat = layout.binding.saturationSeekbar.getProgress() / layout.binding.saturationSeekbar.getMax();
        float light = layout.binding.lightnessSeekbar.getProgress() / layout.binding.lightnessSeekbar.getMax();
        item.hsl[0] = hue;
        item.hsl[1] = sat;
        item.hsl[2] = light;

        // collect
        for (int i = 0; i < layout.colors.size(); i++) {
            HslColorItem ii = layout.colors.get(i);
            layout.hslValues[i * 3] = ii.hsl[0];
            layout.hslValues[i * 3 + 1] = ii.hsl[1];
            layout.hslValues[i * 3 + 2] = ii.hsl[2];
        }
        AdjustRenderArgs renderArgs = layout.presenter.renderArgs;
        if (renderArgs != null) {
            renderArgs.updateHslValues(layout.hslValues);
            EditValues.postUpdateRender();
        }
        // Rebinds the selected row so its dot and marker reflect the new values.
        layout.colorAdapter.notifyItemChanged(layout.colorAdapter.getSelectedPosition());
    }
}
