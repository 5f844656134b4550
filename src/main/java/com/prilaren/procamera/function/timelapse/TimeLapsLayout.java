/*
 * A RelativeLayout holding the time-lapse controls. It inflates its views and wraps them in
 * ProModeMenuBinding2, then fills two horizontal recyclers: total capture duration and shooting
 * interval. It reads CameraSettings to mark the current choices and fill the tab labels and the
 * info texts. A tap on a tab closes any open panel; if that tab was not already open, it opens the
 * tab's recycler and restarts a 5-second hide timer. During recording, `startCountdown` schedules
 * LayoutUpdateTask every second, and `onCountdownTick` stops capture once `remainingCount` goes
 * below zero. The tutorial chains part 1, part 2 and part 3 dialogs through `onTutorialResult`;
 * `tutorialPending` marks a replay started from the question icon.
 */
package com.prilaren.procamera.function.timelapse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.function.timelapse.tutorial.TLPart3Dialog;
import com.prilaren.procamera.function.timelapse.tutorial.TLTPart1Dialog;
import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.text.TextHelper;
import app.cache.DisplayUtils;
import app.util.ThreadUtils;
import app.ui.binding.ProModeMenuBinding2;
import app.timelapse.DurationAdapter;
import app.timelapse.DurationSelectListener;
import app.timelapse.IntervalAdapter;
import app.timelapse.IntervalItem;
import app.timelapse.IntervalSelectListener;
import app.timelapse.IntervalUtils;
import app.timelapse.LayoutRefreshTask;
import app.timelapse.LayoutUpdateTask;
import app.camera.core.function.timelapse.tip.TimeLapsTipDialog;
import app.billing.CameraSettings;
import app.billing.SettingsPrefs;
import app.AppHolder;
import app.util2.AppUtils;

import java.util.Locale;
import java.util.Timer;

public class TimeLapsLayout extends RelativeLayout {

    /**
     * Kept for creating dialogs and looking up strings.
     */
    public final Context context;

    public ProModeMenuBinding2 binding;
    public DurationAdapter captureAdapter;
    public IntervalAdapter intervalAdapter;

    /**
     * Replaced on every `restartHideTimer` call, because a cancelled `java.util.Timer` cannot
     * schedule again.
     */
    public Timer hideTimer;

    public Timer countdownTimer;

    /**
     * Seconds left in the recording countdown. A value below zero ends the capture in
     * `onCountdownTick`.
     */
    public int remainingCount;

    /**
     * Set by the question-icon handler before part 1 is shown again, and cleared in
     * `onTutorialResult`. While it is set, a tutorial result does not open tips 2 and 3.
     */
    public boolean tutorialPending = false;

    /**
     * Limits the part 3 tip to one showing per layout instance.
     */
    public boolean tip3Shown = false;

    public TimeLapsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_time_lapse, this);

        // a missing view leaves the block and is reported by its resource name
        int missingId;
        // Before each lookup, `missingId` is set to the id being fetched. A `break` therefore
        // leaves the block with the id of the first missing view, and the exception below names
        // it.
        findViews:
        {
            missingId = R.id.cv_tl_recording_progress;
            CardView recordingProgressCard = (CardView) findViewById(R.id.cv_tl_recording_progress);
            if (recordingProgressCard == null) {
                break findViews;
            }
            missingId = R.id.cv_tl_top_info;
            CardView topInfoCard = (CardView) findViewById(R.id.cv_tl_top_info);
            if (topInfoCard == null) {
                break findViews;
            }
            missingId = R.id.icon_tl_info_question;
            ImageView questionIcon = (ImageView) findViewById(R.id.icon_tl_info_question);
            if (questionIcon == null) {
                break findViews;
            }
            missingId = R.id.ll_tl_tabs;
            LinearLayout tabsLayout = (LinearLayout) findViewById(R.id.ll_tl_tabs);
            if (tabsLayout == null) {
                break findViews;
            }
            missingId = R.id.rl_tl_panel;
            RelativeLayout panelLayout = (RelativeLayout) findViewById(R.id.rl_tl_panel);
            if (panelLayout == null) {
                break findViews;
            }
            missingId = R.id.rv_tl_capture;
            NoItemAnimationRecyclerView captureRecycler = (NoItemAnimationRecyclerView) findViewById(R.id.rv_tl_capture);
            if (captureRecycler == null) {
                break findViews;
            }
            missingId = R.id.rv_tl_interval;
            NoItemAnimationRecyclerView intervalRecycler = (NoItemAnimationRecyclerView) findViewById(R.id.rv_tl_interval);
            if (intervalRecycler == null) {
                break findViews;
            }
            missingId = R.id.tab_tl_capture;
            ProModeMenuItemView captureTab = (ProModeMenuItemView) findViewById(R.id.tab_tl_capture);
            if (captureTab == null) {
                break findViews;
            }
            missingId = R.id.tab_tl_interval;
            ProModeMenuItemView intervalTab = (ProModeMenuItemView) findViewById(R.id.tab_tl_interval);
            if (intervalTab == null) {
                break findViews;
            }
            missingId = R.id.tl_bg_view;
            RadiusView bgView = (RadiusView) findViewById(R.id.tl_bg_view);
            if (bgView == null) {
                break findViews;
            }
            missingId = R.id.tv_tl_capturing_progress;
            AppUITextView capturingProgressText = (AppUITextView) findViewById(R.id.tv_tl_capturing_progress);
            if (capturingProgressText == null) {
                break findViews;
            }
            missingId = R.id.tv_tl_recording_time;
            AppUITextView recordingTimeText = (AppUITextView) findViewById(R.id.tv_tl_recording_time);
            if (recordingTimeText == null) {
                break findViews;
            }
            missingId = R.id.tv_tl_video_info_duration;
            AppUITextView durationInfoText = (AppUITextView) findViewById(R.id.tv_tl_video_info_duration);
            if (durationInfoText == null) {
                break findViews;
            }
            missingId = R.id.tv_tl_video_info_fps;
            AppUITextView fpsInfoText = (AppUITextView) findViewById(R.id.tv_tl_video_info_fps);
            if (fpsInfoText == null) {
                break findViews;
            }
            missingId = R.id.v_tl_in_recording_mask;
            View recordingMask = findViewById(R.id.v_tl_in_recording_mask);
            if (recordingMask == null) {
                break findViews;
            }
            // Reached only when all 15 views were found, so every `binding` field used elsewhere
            // is non-null after construction.
            binding = new ProModeMenuBinding2(this, recordingProgressCard, topInfoCard, questionIcon, tabsLayout,
                    panelLayout, captureRecycler, intervalRecycler, captureTab, intervalTab, bgView,
                    capturingProgressText, recordingTimeText, durationInfoText, fpsInfoText, recordingMask);
            // Attaches the `@OnClick` tab handlers and the question-icon handler found in
            // `TimeLapsLayout_ViewBinding`.
            ButterKnife.bind(this, this);

            ((MarginLayoutParams) binding.secondCard.getLayoutParams())
                    .topMargin += DisplayUtils.getStatusBarHeight(getContext());
            // The line above increases `secondCard`'s top margin by the status-bar height. Passing
            // the same params object back makes the view lay out again with the larger margin.
            binding.secondCard.setLayoutParams(binding.secondCard.getLayoutParams());

            LinearLayoutManager firstManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            // Duration and interval choices come from IntervalUtils. Their select listeners
            // receive this layout so they can update it.
            captureAdapter = new DurationAdapter(IntervalUtils.getDurations());
            binding.firstRecycler.setAdapter(captureAdapter);
            binding.firstRecycler.setLayoutManager(firstManager);
            captureAdapter.listener = new DurationSelectListener(this);

            LinearLayoutManager secondManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            intervalAdapter = new IntervalAdapter(IntervalUtils.getIntervals());
            binding.secondRecycler.setAdapter(intervalAdapter);
            binding.secondRecycler.setLayoutManager(secondManager);
            intervalAdapter.listener = new IntervalSelectListener(this);

            // Runs last because it uses both adapters and the binding.
            refreshSettings();
            return;
        }
        // Only a `break` above reaches this line. For example, if `rv_tl_interval` is absent, the
        // message ends with that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    public final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Acts only while `radiusView` is visible. It cancels the hide timer, deselects both tabs, and
     * animates out whichever recycler is showing along with the background, using that recycler's
     * height as the travel.
     */
    public void hidePanels() {
        if (AppUtils.anyViewVisible(binding.radiusView)) {
            cancelHideTimer();
            AppUtils.setViewsSelected(false, binding.firstMenuItem, binding.secondMenuItem);
            binding.radiusView.setVisibility(View.INVISIBLE);

            if (binding.firstRecycler.getVisibility() == View.VISIBLE) {
                binding.firstRecycler.setVisibility(View.INVISIBLE);
                AppUtils.slideAndFadeOut(binding.firstRecycler, 0,
                        binding.firstRecycler.getHeight(), 200);
                AppUtils.slideAndFadeOut(binding.radiusView, 0,
                        binding.firstRecycler.getHeight(), 200);
            }

            if (binding.secondRecycler.getVisibility() == View.VISIBLE) {
                binding.secondRecycler.setVisibility(View.INVISIBLE);
                AppUtils.slideAndFadeOut(binding.secondRecycler, 0,
                        binding.secondRecycler.getHeight(), 200);
                AppUtils.slideAndFadeOut(binding.radiusView, 0,
                        binding.secondRecycler.getHeight(), 200);
            }
        }
    }

    /**
     * The reverse of `hidePanels` for one panel: the panel and the background slide and fade in
     * from the panel's height back to 0.
     */
    public final void showPanel(View panel) {
        panel.setVisibility(View.VISIBLE);
        binding.radiusView.setVisibility(VISIBLE);
        int panelHeight = panel.getHeight();
        AppUtils.slideAndFadeIn(panel, panelHeight, 0, 200);
        AppUtils.slideAndFadeIn(binding.radiusView, panelHeight, 0, 200);
    }

    public final void cancelCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Shows the remaining seconds and counts them down once a second while recording.
     */
    public void startCountdown(int seconds) {
        // Cancelling first ensures that a second call never leaves two timers ticking.
        cancelCountdownTimer();
        remainingCount = seconds;
        updateCountdownText(seconds);
        countdownTimer = new Timer();
        // The first tick comes one second after the start, then one tick every second on the
        // Timer's own thread.
        countdownTimer.scheduleAtFixedRate(new LayoutUpdateTask(this), 1000, 1000);
    }

    /**
     * For example, `startCountdown(3)` shows 3; the ticks then show 2, 1 and 0. The fourth tick
     * makes the count -1, cancels the timer and stops capture, about four seconds after the start.
     */
    public void onCountdownTick() {
        // countdown
        remainingCount--;
        if (remainingCount < 0) {
            cancelCountdownTimer();
            AppHolder.Holder.instance.captureController.stopCapture();
        } else {
            updateCountdownText(remainingCount);
        }
    }


    /**
     * The tutorial opens by itself the first time the function is chosen; its result leads on to
     * tips 2 and 3.
     */
    public void showTutorialOnce() {
        if (SettingsPrefs.getInstance().consumeFlag("KEY_TIME_LAPSE_TUTORIAL")) {
            TLTPart1Dialog dialog = new TLTPart1Dialog(context);
            // `tutorialPending` is false on this path, so a result of 1 leads to tip 2 and a
            // result of 0 leads to tip 3.
            dialog.onResult = this::onTutorialResult;
            dialog.show();
        }
    }

    public void showPart2Tip() {
        // 隐藏顶部信息，弹出tip弹窗-2
        binding.secondCard.setVisibility(View.INVISIBLE);
        TimeLapsTipDialog dialog = new TimeLapsTipDialog(context);
        dialog.onDismiss = new Runnable() {
            @Override
            public void run() {
                // 显示顶部信息
                binding.secondCard.setVisibility(View.VISIBLE);
                // 显示教程3
                showPart3Tip();
            }
        };
        dialog.show();
    }

    public boolean showPart3Tip() {
        // Shows tip 3 only when the "KEY_TL_DONT_SHOW_POP3" flag is true (true when it was never
        // stored) and this instance has not shown it yet. It returns whether the dialog was shown.
        if (SettingsPrefs.getInstance().prefs.mmkv.getBoolean("KEY_TL_DONT_SHOW_POP3", true) && !tip3Shown) {
            TLPart3Dialog dialog = new TLPart3Dialog(context);
            dialog.show();
            tip3Shown = true;
            return true;
        }
        return false;
    }

    public void refreshSettings() {
        int totalTime = CameraSettings.getInstance().getTimeLapseTotalTime();
        // The total-time selection is pushed to the adapter with flag `false`, and the capture tab
        // label is rebuilt from the same setting.
        captureAdapter.selectItem(totalTime, false);
        updateCaptureTab();

        float interval = CameraSettings.getInstance().getTimeLapseInterval();
        // The stored interval is matched against the adapter's items. If nothing matches,
        // `selected` can be null, and the interval tab label then stays unchanged.
        intervalAdapter.selected = IntervalUtils.findInterval(intervalAdapter.items, interval);
        intervalAdapter.notifyDataSetChanged();

        IntervalItem selected = (IntervalItem) intervalAdapter.selected;
        if (selected != null) {
            binding.secondMenuItem.setParamValue(selected.label);
        }

        // Both info lines are refreshed, since fps and duration may both have changed.
        updateTopInfo(true, true);
    }

    public void setTopInfoShow(boolean isShow) {
        binding.secondCard.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * A positive total time shows whole minutes using integer division: 600 s gives "10min" and 90
     * s gives "1min". Zero or a negative value switches the tab to type 3 with the infinity icon.
     */
    public final void updateCaptureTab() {
        int totalTime = CameraSettings.getInstance().getTimeLapseTotalTime();
        if (totalTime > 0) {
            binding.firstMenuItem.setType(0);
            binding.firstMenuItem.setParamValue(totalTime / 60 + "min");
        } else {
            binding.firstMenuItem.setType(3);
            binding.firstMenuItem.setIconBelow(R.drawable.selector_icon_infinity);
        }
    }

    /**
     * A negative count shows the Infinity string; otherwise the seconds are formatted with
     * `formatTimeHms`.
     */
    public void updateCountdownText(int remainingCount) {
        String remainString = remainingCount >= 0 ? AppUtils.formatTimeHms(remainingCount) : context.getString(R.string.Infinity);
        binding.rightText.setText(remainString);
    }

    /**
     * A `remainingCount` of -1 still updates the text, which then shows Infinity; values below -1
     * leave it untouched. For the count text, a `picCount` of -1 gives "5 / ∞" for 5 photos taken,
     * and 120 gives "5 / 120".
     */
    public void updateTakenNum(int remainingCount, int takenNum) {
        if (remainingCount >= -1) {
            updateCountdownText(remainingCount);
        }

        int picCount = IntervalUtils.selectedDurationIndex();
        if (picCount >= -1) {
            TextHelper.logDebugInt("hasTakenNum ", takenNum, "TimeLapsLayout");
            String num = picCount == -1 ? TextHelper.concatIntString(takenNum, " / \u221e") : takenNum + " / " + picCount;
            binding.centerText.setText(num);
        }
    }

    public void updateTopInfo(boolean updateFps, boolean updateDuration) {
        if (updateFps) {
            int fps = CameraSettings.getInstance().getTimeLapseFps();

            String text = String.format(Locale.getDefault(), context.getString(R.string.tl_top_info_fps_format), fps);
            binding.isoAutoText.setText(text);
        }

        if (updateDuration) {
            // A negative value means no limit and shows Infinity. Otherwise the fraction is cut
            // off before formatting, so 12.7 s shows as 12 s.
            float selectedSeconds = IntervalUtils.selectedIntervalSeconds();

            String text = selectedSeconds < 0 ? context.getString(R.string.Infinity) : AppUtils.formatTimeHms((long) selectedSeconds);
            binding.exposureCompensationText.setText(text);
        }
    }

    /**
     * A replay only refreshes the settings on result 1 and always clears the flag. On the first
     * run, 1 refreshes and opens tip 2 (tip 3 follows when tip 2 closes), 0 goes straight to tip
     * 3, and any other value does nothing.
     */
    public void onTutorialResult(Integer result) {
        if (tutorialPending) {
            if (result == 1) {
                refreshSettings();
            }
            tutorialPending = false;
        } else {
            if (result == 1) {
                // 更新界面
                refreshSettings();
                // 显示教程2
                showPart2Tip();
            } else if (result == 0) {
                // 不更新界面
                // 显示教程3
                showPart3Tip();
            }
        }
    }

    /**
     * Runs `onCountdownTick` on the main thread with no extra delay, so a caller on a Timer thread
     * can still touch views.
     */
    public static void postCountdown(TimeLapsLayout layout) {
        ThreadUtils.runOnMainThreadDelayed(layout::onCountdownTick, 0);
    }

    /**
     * Cancels any pending hide and schedules LayoutRefreshTask 5 seconds from now, so each tab tap
     * pushes the hide back.
     */
    public static void restartHideTimer(TimeLapsLayout layout) {
        layout.cancelHideTimer();
        layout.hideTimer = new Timer();
        layout.hideTimer.schedule(new LayoutRefreshTask(layout), 5000);
    }

    @OnClick({R.id.tab_tl_capture, R.id.tab_tl_interval})
    public void onClickTimeLapsTabs(View view) {
        // 打开面板
        boolean isOpen = view.isSelected();
        // `isOpen` is read before `hidePanels`, because `hidePanels` deselects both tabs. Tapping
        // the open tab therefore only closes it, while tapping the other tab switches panels.
        hidePanels();

        if (!isOpen) {
            restartHideTimer(this);

            int id = view.getId();
            view.setSelected(true);
            if (id == R.id.tab_tl_capture) {
                // 位置刷新
                AppUtils.scrollToCenter(binding.firstRecycler, captureAdapter.getSelectedPosition(), true, 0);
                showPanel(binding.firstRecycler);
            } else if (id == R.id.tab_tl_interval) {
                AppUtils.scrollToCenter(binding.secondRecycler, intervalAdapter.getSelectedPosition(), true, 0);
                showPanel(binding.secondRecycler);
            }
        }
    }

}
