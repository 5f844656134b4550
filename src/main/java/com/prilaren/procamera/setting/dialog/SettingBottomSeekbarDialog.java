/*
 * Shows a seek bar in a bottom, full-width dialog and sends the chosen integer to applyCallback
 * when Apply is pressed. The bar itself always runs from 0 to max - min, and minProgress shifts
 * its position back into the caller's range. The progress field holds the shifted value, and both
 * the listener and the label use it. Apply is attached by the generated binding class, and the
 * cancel icon dismisses without a callback.
 */
package com.prilaren.procamera.setting.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;

import app.ui.input.BaseDialog;

/**
 * The no-argument constructor is protected, so only this package or subclasses can use it.
 */
public class SettingBottomSeekbarDialog extends BaseDialog {

    protected SettingBottomSeekbarDialog() {
        super(null, 0);
    }

    public SeekBar seekBar;
    public TextView progressText;
    public int minProgress;
    /**
     * Holds a value in the caller's range, not the bar's position. Apply sends exactly this value.
     */
    public int progress;
    public ValueCallback<Integer> applyCallback;

    /**
     * Bottom sheet with a seek bar from min to max; Apply hands the shown value to applyCallback.
     */
    public SettingBottomSeekbarDialog(Context context, String title, int min, int max, int value) {
        super(context);
        this.minProgress = min;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_bottom_seekbar, null);
        ((TextView) view.findViewById(R.id.tv_size_title)).setText(title);
        progressText = view.findViewById(R.id.tv_text_size_progress);
        seekBar = view.findViewById(R.id.sb);
        // Sets the range before setProgress, because setProgress clamps to the current max. For
        // example, with min 10 and max 50 the bar spans 0 to 40.
        seekBar.setMax(max - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int p, boolean fromUser) {
                // Turns the bar position back into the caller's value. With min 10, position 15
                // gives 25.
                progress = p + minProgress;
                progressText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // progress and the label are set directly because setProgress fires no change callback
        // when value equals min and position 0 is unchanged. For value 25 and min 10, the bar is
        // placed at 15.
        progress = value;
        seekBar.setProgress(value - min);
        progressText.setText(String.valueOf(value));
        view.findViewById(R.id.iv_pop_size_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ButterKnife.bind(this, view);
    }

    public void onClickSettingApply(View view) {
        // Dismisses before calling back. When no callback is set, Apply only closes.
        dismiss();
        if (applyCallback != null) {
            applyCallback.accept(progress);
        }
    }
}
