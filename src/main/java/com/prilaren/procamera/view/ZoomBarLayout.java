/*
 * A camera zoom control: a vertical seek bar with one step per zoom ratio of the bound
 * CameraController, plus a label showing the current ratio. setCameraController sizes the bar and
 * attaches ZoomBarSeekListener, and updateZoomHint exposes the label update to other classes. The
 * label's click handling in ZoomBarLayout_ViewBinding shows the bar. hideZoomBar hides it, and
 * scheduleAutoHide hides it after five seconds. hideTimer holds the single pending hide and is
 * replaced on each schedule.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.camera2.CameraController;
import app.overlay.ZoomBarSeekListener;
import app.ui.binding.VerticalSeekBinding;
import app.util.ThreadUtils;
import app.cache.DisplayUtils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ZoomBarLayout extends RelativeLayout {
    public VerticalSeekBinding binding;
    public Timer hideTimer;
    /**
     * Last valid index into the controller's zoom ratio list, 0 when there is none.
     */
    public int maxZoomIndex = 0;
    public int selectedZoomIndex = 0;
    public CameraController cameraController;

    public ZoomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_zoom_bar, this);
        // Views are looked up one by one; the first missing one is reported
        int missingId = R.id.rl_zoom_bar;
        RelativeLayout zoomBar = findViewById(R.id.rl_zoom_bar);
        if (zoomBar != null) {
            missingId = R.id.sb_zoom;
            VerticalSeekBar seekBar = findViewById(R.id.sb_zoom);
            if (seekBar != null) {
                missingId = R.id.tv_zoom;
                AppUIBoldTextView zoomText = findViewById(R.id.tv_zoom);
                if (zoomText != null) {
                    binding = new VerticalSeekBinding(this, zoomBar, seekBar, zoomText);
                    // Attaches the click handling defined in ZoomBarLayout_ViewBinding.
                    ButterKnife.bind(this, this);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.titleText.getLayoutParams();
                    // Pushes the label down by the status bar height so the bar does not cover it.
                    params.topMargin += DisplayUtils.getStatusBarHeight(getContext());
                    binding.titleText.setLayoutParams(params);

                    binding.titleText.setShadowLayer(0.5f, 0f, 0f, 0xFFFFFFFF);
                    return;
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void setZoomHint(int zoomIndex) {
        CameraController controller = this.cameraController;
        if (controller == null) {
            return;
        }

        List<Integer> zoomRatios = controller.zoomRatios;
        // Ratios are stored as hundredths, so 250 shows as 2.5X; with no ratios the label reads
        // 1.0X. zoomIndex must be a valid index into a non-empty list.
        float zoom = zoomRatios == null || zoomRatios.isEmpty()
                ? 1f
                : zoomRatios.get(zoomIndex) / 100f;

        // At the top step, a value within 0.2 below a whole number is rounded up to it: 9.85
        // becomes 10.0X, while 9.7 stays 9.7X.
        if (zoomIndex == maxZoomIndex) {
            float flatZoom = (float) Math.ceil(zoom);
            if (Math.abs(flatZoom - zoom) <= 0.2f) {
                zoom = flatZoom;
            }
        }

        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale.
        binding.titleText.setText(String.format(Locale.ROOT, "%.1fX", zoom));
    }

    public final void hideZoomBar() {
        binding.titleText.setTextColor(Color.parseColor("#8C8C8C"));
        binding.titleText.setBackgroundResource(R.drawable.home_def_zoom_bg);
        binding.root.setVisibility(INVISIBLE);

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * The seek bar still handles every event. A press pauses auto-hide and a release, or a press
     * the seek bar rejects, restarts it.
     */
    public boolean onTouchZoomBar(View view, MotionEvent event) {
        // Calls the seek bar's own onTouchEvent, and returning its result tells the framework
        // whether the press is consumed. For a refused press the hide is restarted at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            boolean handled = view.onTouchEvent(event);
            if (!handled) {
                scheduleAutoHide();
            }
            return handled;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scheduleAutoHide();
        }

        // Other events return false, so the seek bar then processes them itself.
        return false;
    }

    public final void scheduleAutoHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // java.util.Timer runs the task on its own thread, so the hide is posted back to the main
        // thread before it touches views.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThreadDelayed(() -> {
                    // Skips the hide when the bar was already hidden in the meantime.
                    if (binding.root.getVisibility() != INVISIBLE) {
                        hideZoomBar();
                    }
                }, 0);
            }
        }, 5000);
    }

    public void setZoomProgress(int progress) {
        // Clamped so a progress above the bar's range shows the top step.
        binding.seekBar.setProgress(Math.min(progress, maxZoomIndex));
    }

    public static void updateZoomHint(ZoomBarLayout view, int progress) {
        view.setZoomHint(progress);
    }

    /**
     * Binds the bar to an opened camera: one seek step per entry of its zoom ratio list.
     */
    public void setCameraController(CameraController controller) {
        cameraController = controller;
        List<Integer> zoomRatios = controller == null ? null : controller.zoomRatios;
        maxZoomIndex = zoomRatios == null || zoomRatios.isEmpty() ? 0 : zoomRatios.size() - 1;
        // Detached while setMax runs, so any progress change setMax makes reaches no listener.
        binding.seekBar.setOnSeekBarChangeListener(null);
        binding.seekBar.setMax(maxZoomIndex);
        // A null controller leaves the bar with no listener and a range of 0, and leaves the label
        // unchanged since setZoomHint returns at once.
        binding.seekBar.setOnSeekBarChangeListener(controller == null ? null : new ZoomBarSeekListener(this, controller));
        binding.seekBar.setOnTouchListener(this::onTouchZoomBar);
        // Clamped so a selection made for a camera with more steps still indexes the new list.
        setZoomHint(Math.min(selectedZoomIndex, maxZoomIndex));
    }
}
