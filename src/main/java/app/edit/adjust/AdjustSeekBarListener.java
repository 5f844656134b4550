/*
 * Forwards one row's slider events to the adapter's AdjustPresenter. Starting a drag reports the
 * param, each change stores the new value and refreshes the row's number, and releasing calls
 * onSeekbarEnd.
 */
package app.edit.adjust;

import com.prilaren.procamera.view.PivotSeekbar;

import app.edit2.EditValues;
import app.edit.adjust.list.AdjustParam;

public class AdjustSeekBarListener implements PivotSeekbar.ChangeListener {

    public final AdjustAdapter.AdjustViewHolder holder;
    public final AdjustParam param;

    public AdjustSeekBarListener(AdjustAdapter.AdjustViewHolder holder, AdjustParam param) {
        this.holder = holder;
        this.param = param;
    }

    @Override
    public void onStopTracking(PivotSeekbar seekbar, float v) {
        holder.adapter.calculator.onSeekbarEnd();
    }

    @Override
    public void onStartTracking(PivotSeekbar seekbar, float v) {
        holder.adapter.calculator.trackAdjustClick(param);
    }

    @Override
    public void onProgressChanged(PivotSeekbar seekbar, float progress) {
        // Progress is rounded, then expressed as a percentage of the slider's maximum. For
        // example, progress 37.6 with max 200 rounds to 38, and 38 * 100 / 200 = 19.0.
        int P = Math.round(progress);
        // 换算为百分比值
        double scalePercent = P * 100f / seekbar.getMax();
        holder.adapter.calculator.setAdjustValue(param, scalePercent);

        // 更新seekbar旁边的标签
        int seekbarVal = EditValues.toSeekbarValue(param.paramId, scalePercent);
        holder.binding.rightText.setText(String.valueOf(seekbarVal));
    }
}
