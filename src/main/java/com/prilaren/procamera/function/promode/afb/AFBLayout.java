/*
 * Panel for AFB focus, where two circles show the saved source and target focus distances. Tapping
 * a circle opens its rotating seek bar and a dial background, with a toast naming what is being
 * adjusted. Opening the controls raises the circle row, reports true to showingCallback and starts
 * a five-second Timer that runs AfbDelayedTask. Every hide, and every new open, cancels that timer
 * first. The seek bars get their rotate listeners only in setCameraController, and static helpers
 * let other classes hide the panel, restart the delay or switch the camera to manual focus.
 */
package com.prilaren.procamera.function.promode.afb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.RoundView;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.camera2.CameraController;
import app.ui.binding.ProModePanelBinding;
import app.promode.controls.ExposureParams;
import app.promode.controls.LayoutMetrics;
import app.camera.prolisteners.AfbClickListener;
import app.camera.prolisteners.AfbDelayedTask;
import app.camera.prolisteners.AfbRotateListener;
import app.camera.prolisteners.AfbRotateManualListener;
import app.billing.CameraSettings;
import app.util2.AppUtils;
import app.util.ScreenUtils;
import app.overlay.WindowToastView;

import java.util.Timer;

/**
 * 配置AFB的层
 */
@SuppressLint("NonConstantResourceId")
public class AFBLayout extends RelativeLayout {
    /**
     * These are the bottom margins of the circle row: 12 dp while the controls are hidden, 60 dp
     * while they are shown.
     */
    public final int smallMargin = ScreenUtils.dpToPx(12.0f);
    public final int largeMargin = ScreenUtils.dpToPx(60.0f);

    public final Context context;

    /**
     * Assigned only after every lookup in the constructor succeeds.
     */
    public ProModePanelBinding binding;

    /**
     * A java.util.Timer cannot be scheduled again once it is cancelled, so each delay creates a
     * new one. The field keeps the latest Timer so it can be cancelled.
     */
    public Timer timer;
    public WindowToastView toast;

    /**
     * Must be set through setCameraController before a circle is clicked. setBarPercent reads
     * cameraController.maxFocusDistance.
     */
    public CameraController cameraController;
    /**
     * Receives true whenever showControls opens the panel. May be null.
     */
    public ValueCallback<Boolean> showingCallback;

    public AFBLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_afb_panel, this);
        // missingId is updated before each lookup, so the exception at the end names the first
        // view the layout lacks. Only a full match returns.
        int missingId = R.id.afb_circle_src;
        AFBCircleView srcCircle = (AFBCircleView) findViewById(R.id.afb_circle_src);
        if (srcCircle != null) {
            missingId = R.id.afb_circle_target;
            AFBCircleView targetCircle = (AFBCircleView) findViewById(R.id.afb_circle_target);
            if (targetCircle != null) {
                missingId = R.id.afb_turn_bg;
                RoundView turnBackground = (RoundView) findViewById(R.id.afb_turn_bg);
                if (turnBackground != null) {
                    missingId = R.id.iv_pointer;
                    ImageView pointerView = (ImageView) findViewById(R.id.iv_pointer);
                    if (pointerView != null) {
                        missingId = R.id.ll_afb_param;
                        LinearLayout paramLayout = (LinearLayout) findViewById(R.id.ll_afb_param);
                        if (paramLayout != null) {
                            missingId = R.id.rl_afb_panel_back;
                            ConstraintLayout panelBack = (ConstraintLayout) findViewById(R.id.rl_afb_panel_back);
                            if (panelBack != null) {
                                missingId = R.id.rsb_afb_source;
                                RotateSeekBar sourceBar = (RotateSeekBar) findViewById(R.id.rsb_afb_source);
                                if (sourceBar != null) {
                                    missingId = R.id.rsb_afb_target;
                                    RotateSeekBar targetBar = (RotateSeekBar) findViewById(R.id.rsb_afb_target);
                                    if (targetBar != null) {
                                        missingId = R.id.space_param_hold;
                                        ProModeMenuItemView paramHold = (ProModeMenuItemView) findViewById(R.id.space_param_hold);
                                        if (paramHold != null) {
                                            missingId = R.id.v_afb_click_mask;
                                            View clickMask = findViewById(R.id.v_afb_click_mask);
                                            if (clickMask != null) {
                                                binding = new ProModePanelBinding(this,
                                                        srcCircle,
                                                        targetCircle,
                                                        turnBackground,
                                                        pointerView,
                                                        paramLayout,
                                                        panelBack,
                                                        sourceBar,
                                                        targetBar,
                                                        paramHold,
                                                        clickMask
                                                );

                                                ButterKnife.bind(this, this);

                                                // The circles start with the source and target
                                                // icons, and refreshState later replaces them with
                                                // distances.
                                                binding.afbLeft.showIcon(R.drawable.focus_btn_icon_source);
                                                binding.afbRight.showIcon(R.drawable.focus_btn_icon_target);

                                                ViewGroup.LayoutParams params = binding.roundView.getLayoutParams();
                                                // The dial is made a square as wide as the preview.
                                                // Its bottom margin is set to pickerHeight minus
                                                // roundSize, which shrinks the space it reserves;
                                                // for example, a 1080 px preview and a 300 px top
                                                // margin give −780 px. The gradient height is set to
                                                // that same pickerHeight.
                                                int roundSize = LayoutMetrics.previewWidth;
                                                int pickerHeight = LayoutMetrics.topMarginPx;
                                                params.width = roundSize;
                                                params.height = roundSize;
                                                binding.roundView.setLayoutParams(params);
                                                AppUtils.setViewMargins(binding.roundView, 0, 0, 0, -(roundSize - pickerHeight));
                                                binding.roundView.setGradientHeight(pickerHeight);

                                                // Clicks on the divider go to an AfbClickListener
                                                // that is given this layout.
                                                binding.divider.setOnClickListener(new AfbClickListener(this));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Static helper that does the same as layout.hideControls().
     */
    public static void hidePanel(AFBLayout layout) {
        layout.hideControls();
    }

    /**
     * Stops the pending delayed task before asking the controller for manual focus. It needs
     * cameraController to be set.
     */
    public static void switchToManual(AFBLayout layout) {
        layout.cancelTimer();
        layout.cameraController.setFocusMode("focus_mode_manual2", false, true, true);
    }

    /**
     * Restarts the five-second delay: the old Timer is cancelled and a new one schedules
     * AfbDelayedTask, as in showControls.
     */
    public static void delayHide(AFBLayout layout) {
        layout.cancelTimer();
        layout.timer = new Timer();
        layout.timer.schedule(new AfbDelayedTask(layout), 5000L);
    }

    /**
     * Cancels the current Timer but leaves the field set. A repeated call just cancels the same
     * Timer again, which Timer allows.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.rl_afb_src)
    public void onClickAfbSrc() {
        // The selection is read before hideControls clears it. So a tap on the already selected
        // source circle only closes the controls, while a tap on it when unselected closes the
        // other circle's controls and opens this one.
        boolean srcSelected = binding.afbLeft.isSelected();

        hideControls();
        if (!srcSelected) {
            showControls();
            binding.divider.setVisibility(View.VISIBLE);
            showToast(context.getString(R.string.Adjust_source_distance));
            binding.afbLeft.setSelected(true);
            binding.seekBarOne.setVisibility(View.VISIBLE);
            // 提前更新
            float distance = CameraSettings.getInstance().getAfbSrcDistance();
            // The saved source distance positions the bar and fills the circle straight away,
            // before any rotation happens.
            setBarPercent(distance, binding.seekBarOne);
            updateCircle(binding.afbLeft, distance);
        }
    }

    @OnClick(R.id.afb_circle_target)
    public void onClickAfbTarget() {
        // Same toggle as onClickAfbSrc, but using the target circle, seekBarTwo and the target
        // distance.
        boolean desSelected = binding.afbRight.isSelected();

        hideControls();
        if (!desSelected) {
            showControls();
            binding.divider.setVisibility(View.VISIBLE);
            showToast(context.getString(R.string.Adjust_target_distance));
            binding.afbRight.setSelected(true);
            binding.seekBarTwo.setVisibility(View.VISIBLE);
            // 提前更新
            float distance = CameraSettings.getInstance().getAfbDesDistance();
            setBarPercent(distance, binding.seekBarTwo);
            updateCircle(binding.afbRight, distance);
        }
    }

    /**
     * Shows the saved source and target distances on the two circles.
     */
    public void refreshState() {
        updateCircle(binding.afbLeft, CameraSettings.getInstance().getAfbSrcDistance());
        updateCircle(binding.afbRight, CameraSettings.getInstance().getAfbDesDistance());
    }

    /**
     * The distance is divided by maxFocusDistance and passed through AppUtils.logScale. The bar
     * then gets one minus that result as its reversed percent; for example, a logScale result of
     * 0.25 sets 0.75.
     */
    public final void setBarPercent(float distance, RotateSeekBar seekBar) {
        double safeLog = AppUtils.logScale(distance / cameraController.maxFocusDistance);
        seekBar.setPercentReverse(1.0f - (float) safeLog);
    }

    public final void updateCircle(AFBCircleView circle, float distance) {
        String text = ExposureParams.formatFocusDistance(distance);
        // Infinity is detected by comparing the formatted text with the localized Infinity string,
        // so it relies on formatFocusDistance returning exactly that string.
        if (TextUtils.equals(text, context.getString(R.string.Infinity))) {
            switchToInfinity(circle);
        } else {
            switchToNumber(circle, text);
        }
    }

    private void switchToInfinity(AFBCircleView circle) {
        circle.showIcon(R.drawable.selector_afb_infinity);
    }

    /**
     * Mirror of AFBCircleView.showIcon: the text is set every time, but visibility is swapped only
     * when the text was hidden.
     */
    private void switchToNumber(AFBCircleView circle, String text) {
        circle.binding.boldText.setText(text);
        if (circle.binding.boldText.getVisibility() != View.VISIBLE) {
            circle.binding.boldText.setVisibility(View.VISIBLE);
            circle.binding.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏所有的控制要素
     */
    public final void hideControls() {
        // Cancelling first keeps the pending AfbDelayedTask from running after the controls are
        // already hidden.
        cancelTimer();
        // Resets everything that showControls and the click handlers change, so each open starts
        // from the same state.
        AppUtils.setViewsInvisible(binding.constraintLayout, binding.seekBarOne, binding.seekBarTwo);
        AppUtils.setViewMargins(binding.linearLayout, 0, 0, -1, smallMargin);
        AppUtils.setViewsSelected(false, binding.afbLeft, binding.afbRight);
        binding.divider.setVisibility(View.GONE);
    }

    public final void showControls() {
        // showingCallback hears true before the layout changes.
        if (showingCallback != null) {
            showingCallback.accept(true);
        }
        AppUtils.setViewMargins(binding.linearLayout, 0, 0, -1, largeMargin);
        binding.constraintLayout.setVisibility(View.VISIBLE);
        // Any earlier timer is cancelled so that only one AfbDelayedTask is pending. The new one
        // runs 5000 ms later.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new AfbDelayedTask(this), 5000L);
    }

    public final void showToast(String text) {
        // Built once on first use and reused after that, with the same toast layout, position and
        // delay as AEBLayout's toast.
        if (toast == null) {
            toast = new WindowToastView(context, R.layout.toast_aeb);
            toast.setPosition(true, 300);
            toast.delay = 2000;
        }
        toast.showMessage(text);
    }

    public void setAfbShowingCallback(ValueCallback<Boolean> showingCallback) {
        this.showingCallback = showingCallback;
    }

    public void setCameraController(CameraController cameraController) {
        // switchToManual and setBarPercent both dereference this field.
        this.cameraController = cameraController;

        // Both listeners keep this value. A later change to cameraController.maxFocusDistance reaches
        // setBarPercent but not the listeners.
        float maxDistance = cameraController.maxFocusDistance;
        // The source bar, seekBarOne, gets an AfbRotateListener, and the target bar, seekBarTwo,
        // gets an AfbRotateManualListener. Each is built with this layout.
        binding.seekBarOne.setRotateCallBack(new AfbRotateListener(this, maxDistance));
        binding.seekBarTwo.setRotateCallBack(new AfbRotateManualListener(this, maxDistance));
    }
}
