/*
 * Shows the saved AEB image count and AEB step in a row of two labels, and lets the user cycle
 * each one. A tap on a label moves its stored value to the next entry of the default option list
 * and writes it to CameraSettings. The same tap updates the label, shows a short toast and runs
 * the change callback. updateVisibility decides whether the row is shown at all and how far it
 * sits from the bottom. refreshLabels re-reads both values from the settings.
 */
package com.prilaren.procamera.function.promode.aeb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.TwoLabelRowBinding;
import app.camera.prooptions.ProValueOptions;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.util2.AppUtils;
import app.util.ScreenUtils;
import app.overlay.WindowToastView;

/**
 * 配置AEB的层
 */
@SuppressLint("NonConstantResourceId")
public class AEBLayout extends LinearLayout {
    public final Context context;

    public final TwoLabelRowBinding binding;
    /**
     * Runs after either value changes through a tap. It is set by setAebChangedCallback and may
     * stay null.
     */
    public Runnable changedCallback;

    /**
     * Created on the first showToast and reused after that. updateVisibility dismisses it when the
     * row is raised.
     */
    public WindowToastView toast;

    public AEBLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_aeb_param, this);
        // 初始化控件 二次封装一层
        int missingId = R.id.tv_aeb_count;
        // missingId always holds the ID being looked up, so the exception at the end names the
        // first view the inflated layout lacks.
        AppUIBoldTextView countView = (AppUIBoldTextView) findViewById(R.id.tv_aeb_count);
        if (countView != null) {
            missingId = R.id.tv_aeb_step;
            AppUIBoldTextView stepView = (AppUIBoldTextView) findViewById(R.id.tv_aeb_step);
            if (stepView != null) {
                binding = new TwoLabelRowBinding(this, countView, stepView);

                // The assignment to binding comes before this line because refreshLabels, called
                // next, writes through binding.
                ButterKnife.bind(this, this);

                // 刷新文本
                refreshLabels();
                return;
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 刷新文本
     */
    public final void refreshLabels() {
        // Each refresh also recomputes visibility, using the lowered 12 dp margin.
        updateVisibility(false);

        int count = CameraSettings.getInstance().getAebCount();
        String text = String.valueOf(count);
        binding.leftText.setText(text);

        String step = CameraSettings.getInstance().getAebStep();
        binding.rightText.setText(step);
    }

    @OnClick(R.id.tv_aeb_count)
    public void onClickAebCount() {
        ProValueOptions defaults = ProValueOptions.getDefaults();
        int count = CameraSettings.getInstance().getAebCount();
        // indexOf returns -1 when the saved count is not in the list, so the step below lands on
        // entry 0. Otherwise the index wraps. For example, with values 3, 5, 7 and a saved 7, the
        // index goes 2 → 3 % 3 = 0 and the count becomes 3.
        int index = defaults.integerValues.indexOf(count);
        index = (index + 1) % defaults.integerValues.size();
        count = defaults.integerValues.get(index);
        String text = String.valueOf(count);
        binding.leftText.setText(text);
        CameraSettings.getInstance().putAebCount(count);
        showToast(context.getString(R.string.toast_aeb_count) + text);
        // The callback runs only after the new value is saved, so it can read the setting
        // directly.
        if (changedCallback != null) {
            changedCallback.run();
        }
    }

    @OnClick(R.id.tv_aeb_step)
    public void onClickAebStep() {
        ProValueOptions defaults = ProValueOptions.getDefaults();
        String step = CameraSettings.getInstance().getAebStep();
        // This uses the same wrap-around as the count: an unknown saved step gives index -1, which
        // lands on the first entry.
        int index = defaults.stringValues.indexOf(step);
        index = (index + 1) % defaults.stringValues.size();
        step = defaults.stringValues.get(index);
        CameraSettings.getInstance().putAebStep(step);
        binding.rightText.setText(step);
        showToast(context.getString(R.string.toast_aeb_step) + step);
        if (changedCallback != null) {
            changedCallback.run();
        }
    }

    public void updateVisibility(boolean raised) {
        // The row is visible only when the AEB display flag is on, the photo mode equals 4 and
        // FunctionManager reports pro photo. Otherwise it is GONE and its margin is left alone.
        boolean proMode = CameraSettings.getInstance().getPhotoMode() == 4;
        boolean show = CameraSettings.getInstance().isAebShown()
                && proMode
                && FunctionManager.getInstance().isProPhoto();

        if (show) {
            // Raised puts 60 dp under the row instead of 12 dp, and first dismisses any open
            // toast.
            if (raised) {
                if (toast != null) {
                    toast.dismiss();
                }
                AppUtils.setViewMargins(binding.linearLayout,
                        -1, -1,
                        -1, ScreenUtils.dpToPx(60.0f));
            } else {
                AppUtils.setViewMargins(binding.linearLayout,
                        -1, -1,
                        -1, ScreenUtils.dpToPx(12.0f));
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public final void showToast(String text) {
        // The toast is built once, with the AEB toast layout and a fixed position and delay, then
        // reused for every later message.
        if (toast == null) {
            toast = new WindowToastView(context, R.layout.toast_aeb);
            toast.setPosition(true, 300);
            toast.delay = 2000;
        }
        toast.showMessage(text);
    }

    public void setAebChangedCallback(Runnable runnable) {
        this.changedCallback = runnable;
    }
}
