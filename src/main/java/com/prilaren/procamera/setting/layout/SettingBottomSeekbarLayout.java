/*
 * An in-view overlay with a title, a seek bar and a value label over a dimmed background, wrapped
 * in SeekBarPanelBinding after the constructor checks each required child. The progress field
 * holds the value shown and the value Apply sends: the bar position plus minProgress.
 * setSelProgress places the bar, and the listener keeps progress and the label in step while the
 * user drags. The Apply click is attached by the generated binding class and sends progress to
 * applyCallback. Taps on the dimmed area or on the cancel icon hide the overlay.
 */
package com.prilaren.procamera.setting.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.SeekBarPanelBinding;
import app.camera.ValueCallback;
import app.app.ui.setting.listener.PanelClickListener;

public class SettingBottomSeekbarLayout extends RelativeLayout {

    public SeekBarPanelBinding binding;

    /**
     * A value in the caller's range. The label shows it, and Apply sends it unchanged.
     */
    public int progress;
    /**
     * With the default of 0, the bar position equals the value. Callers who change it must do so
     * before setSelProgress, which subtracts it.
     */
    public int minProgress = 0;

    public ValueCallback<Integer> applyCallback;

    public SettingBottomSeekbarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_pop_watermark_font_size, this);
        // Before each lookup, missingId is set to the id about to be searched. A null result then
        // makes the throw below name that view.
        int missingId = R.id.iv_pop_size_cancel;
        ImageView cancelIcon = (ImageView) findViewById(R.id.iv_pop_size_cancel);
        if (cancelIcon != null) {
            missingId = R.id.rl_pop_top;
            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_pop_top);
            if (topLayout != null) {
                missingId = R.id.sb;
                SeekBar seekBar = (SeekBar) findViewById(R.id.sb);
                if (seekBar != null) {
                    missingId = R.id.setting_pop_panel;
                    RelativeLayout panel = (RelativeLayout) findViewById(R.id.setting_pop_panel);
                    if (panel != null) {
                        missingId = R.id.tv_apply;
                        AppUIBoldTextView applyText = (AppUIBoldTextView) findViewById(R.id.tv_apply);
                        if (applyText != null) {
                            missingId = R.id.tv_size_title;
                            AppUIBoldTextView titleText = (AppUIBoldTextView) findViewById(R.id.tv_size_title);
                            if (titleText != null) {
                                missingId = R.id.tv_text_size_progress;
                                AppUIMediumTextView progressText = (AppUIMediumTextView) findViewById(R.id.tv_text_size_progress);
                                if (progressText != null) {
                                    binding = new SeekBarPanelBinding(this, cancelIcon, topLayout, seekBar, panel, applyText, titleText, progressText);
                                    ButterKnife.bind(this, this);

                                    binding.rootView.setBackgroundColor(Color.parseColor("#CC0A0A0A"));
                                    // The panel gets its own listener, so a click on it does not
                                    // reach the root's close action.
                                    binding.panel.setOnClickListener(new PanelClickListener(this));
                                    // Tapping the dimmed backdrop or the icon only hides the view.
                                    // Both progress and applyCallback stay as they are.
                                    binding.rootView.setOnClickListener(this::onCancelClick);
                                    binding.icon.setOnClickListener(this::onCancelClick);
                                    // The bar position plus minProgress is the value Apply sends.
                                    binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                                            progress = p + minProgress;
                                            setProgressText();
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // 缺少必需的子视图
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    public void onCancelClick(View view) {
        setVisibility(INVISIBLE);
    }

    public void setDialogTitle(String title){
        binding.titleText.setText(title);
    }

    public void setSelProgress(int progress){
        // progress is assigned before the bar moves, and the label is set directly. If the bar
        // position is unchanged, no change callback fires. With minProgress 0 and progress 20, the
        // bar sits at 20.
        this.progress = progress;
        binding.seekBar.setProgress(progress - minProgress);
        setProgressText();
    }

    public final void setProgressText() {
        // Shows the stored value, not the raw bar position.
        binding.valueText.setText(""+progress);
    }

    public void setApplyCallback(ValueCallback<Integer> callback){
        this.applyCallback = callback;
    }

}
