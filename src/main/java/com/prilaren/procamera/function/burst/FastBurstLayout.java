/*
 * A settings panel for burst shooting, with three tabs (shot count, interval and timer), each
 * opening a row of option views. The constructor inflates the layout and looks up every required
 * view, failing with the name of the first missing one. It then builds the `views` binding, runs
 * ButterKnife, and restores the three saved choices. Picking an option highlights its index and
 * writes it to the `CameraSettings` store, and updates the tab's label. Opening a tab starts a
 * 5-second auto-hide countdown. `refreshViews` restarts the countdown and detaching cancels it.
 */
package com.prilaren.procamera.function.burst;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.util.ThreadUtils;
import app.ui.binding.ProModePanelBinding2;
import app.billing.CameraSettings;
import app.util2.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FastBurstLayout extends RelativeLayout {
   /**
    * The list order defines the option index: 0..5 stand for 3, 5, 10, 25, 50 and infinity. This
    * must stay in step with the text chosen in `highlightNum`.
    */
   @BindViews({R.id.tv_num_3, R.id.tv_num_5, R.id.tv_num_10, R.id.tv_num_25, R.id.tv_num_50, R.id.tv_num_infinity})
   public List<View> tvNumList;
   /**
    * Indexes 0..5 stand for none, 0.5s, 1s, 3s, 5s and 10s, matching `highlightSpeed`.
    */
   @BindViews({R.id.tv_speed_none, R.id.tv_speed_0_5s, R.id.tv_speed_1s, R.id.tv_speed_3s, R.id.tv_speed_5s, R.id.tv_speed_10s})
   public List<View> tvSpeedList;
   /**
    * Only five entries here, so valid timer indexes are 0..4.
    */
   @BindViews({R.id.tv_timer_0s, R.id.tv_timer_3s, R.id.tv_timer_5s, R.id.tv_timer_15s, R.id.tv_timer_30s})
   public List<View> tvTimerList;

   public final Context context;
   public ProModePanelBinding2 views;
   /**
    * The countdown currently running, if any. It is replaced on each `scheduleAutoHide` call.
    */
   public Timer autoHideTimer;

   public FastBurstLayout(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.context = context;
      LayoutInflater.from(context).inflate(R.layout.layout_fast_burst, this);
      // the first view that cannot be found is reported by its resource name
      int id;
      // Each step stores `id` before its lookup, so a `break` leaves the id of the view that
      // failed. Full success returns from inside the block and never reaches the throw.
      missingId: {
         id = R.id.cl_tabs;
         ConstraintLayout clTabs = (ConstraintLayout) findViewById(R.id.cl_tabs);
         if (clTabs == null) {
            break missingId;
         }
         id = R.id.ll_num;
         LinearLayout llNum = (LinearLayout) findViewById(R.id.ll_num);
         if (llNum == null) {
            break missingId;
         }
         id = R.id.ll_speed;
         LinearLayout llSpeed = (LinearLayout) findViewById(R.id.ll_speed);
         if (llSpeed == null) {
            break missingId;
         }
         id = R.id.ll_timer;
         LinearLayout llTimer = (LinearLayout) findViewById(R.id.ll_timer);
         if (llTimer == null) {
            break missingId;
         }
         id = R.id.rl_content;
         RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.rl_content);
         if (rlContent == null) {
            break missingId;
         }
         id = R.id.rl_params;
         RelativeLayout rlParams = (RelativeLayout) findViewById(R.id.rl_params);
         if (rlParams == null) {
            break missingId;
         }
         id = R.id.rl_tab_num;
         ProModeMenuItemView rlTabNum = (ProModeMenuItemView) findViewById(R.id.rl_tab_num);
         if (rlTabNum == null) {
            break missingId;
         }
         id = R.id.rl_tab_speed;
         ProModeMenuItemView rlTabSpeed = (ProModeMenuItemView) findViewById(R.id.rl_tab_speed);
         if (rlTabSpeed == null) {
            break missingId;
         }
         id = R.id.rl_tab_timer;
         ProModeMenuItemView rlTabTimer = (ProModeMenuItemView) findViewById(R.id.rl_tab_timer);
         if (rlTabTimer == null) {
            break missingId;
         }
         id = R.id.space1;
         Space space1 = (Space) findViewById(R.id.space1);
         if (space1 == null) {
            break missingId;
         }
         id = R.id.space2;
         Space space2 = (Space) findViewById(R.id.space2);
         if (space2 == null) {
            break missingId;
         }
         id = R.id.tv_num_10;
         AppUIBoldTextView tvNum10 = (AppUIBoldTextView) findViewById(R.id.tv_num_10);
         if (tvNum10 == null) {
            break missingId;
         }
         id = R.id.tv_num_25;
         AppUIBoldTextView tvNum25 = (AppUIBoldTextView) findViewById(R.id.tv_num_25);
         if (tvNum25 == null) {
            break missingId;
         }
         id = R.id.tv_num_3;
         AppUIBoldTextView tvNum3 = (AppUIBoldTextView) findViewById(R.id.tv_num_3);
         if (tvNum3 == null) {
            break missingId;
         }
         id = R.id.tv_num_5;
         AppUIBoldTextView tvNum5 = (AppUIBoldTextView) findViewById(R.id.tv_num_5);
         if (tvNum5 == null) {
            break missingId;
         }
         id = R.id.tv_num_50;
         AppUIBoldTextView tvNum50 = (AppUIBoldTextView) findViewById(R.id.tv_num_50);
         if (tvNum50 == null) {
            break missingId;
         }
         id = R.id.tv_num_infinity;
         ImageView tvNumInfinity = (ImageView) findViewById(R.id.tv_num_infinity);
         if (tvNumInfinity == null) {
            break missingId;
         }
         id = R.id.tv_speed_0_5s;
         AppUIBoldTextView tvSpeedHalfSecond = (AppUIBoldTextView) findViewById(R.id.tv_speed_0_5s);
         if (tvSpeedHalfSecond == null) {
            break missingId;
         }
         id = R.id.tv_speed_10s;
         AppUIBoldTextView tvSpeed10s = (AppUIBoldTextView) findViewById(R.id.tv_speed_10s);
         if (tvSpeed10s == null) {
            break missingId;
         }
         id = R.id.tv_speed_1s;
         AppUIBoldTextView tvSpeed1s = (AppUIBoldTextView) findViewById(R.id.tv_speed_1s);
         if (tvSpeed1s == null) {
            break missingId;
         }
         id = R.id.tv_speed_3s;
         AppUIBoldTextView tvSpeed3s = (AppUIBoldTextView) findViewById(R.id.tv_speed_3s);
         if (tvSpeed3s == null) {
            break missingId;
         }
         id = R.id.tv_speed_5s;
         AppUIBoldTextView tvSpeed5s = (AppUIBoldTextView) findViewById(R.id.tv_speed_5s);
         if (tvSpeed5s == null) {
            break missingId;
         }
         id = R.id.tv_speed_none;
         AppUIBoldTextView tvSpeedNone = (AppUIBoldTextView) findViewById(R.id.tv_speed_none);
         if (tvSpeedNone == null) {
            break missingId;
         }
         id = R.id.tv_timer_0s;
         AppUIBoldTextView tvTimer0s = (AppUIBoldTextView) findViewById(R.id.tv_timer_0s);
         if (tvTimer0s == null) {
            break missingId;
         }
         id = R.id.tv_timer_15s;
         AppUIBoldTextView tvTimer15s = (AppUIBoldTextView) findViewById(R.id.tv_timer_15s);
         if (tvTimer15s == null) {
            break missingId;
         }
         id = R.id.tv_timer_30s;
         AppUIBoldTextView tvTimer30s = (AppUIBoldTextView) findViewById(R.id.tv_timer_30s);
         if (tvTimer30s == null) {
            break missingId;
         }
         id = R.id.tv_timer_3s;
         AppUIBoldTextView tvTimer3s = (AppUIBoldTextView) findViewById(R.id.tv_timer_3s);
         if (tvTimer3s == null) {
            break missingId;
         }
         id = R.id.tv_timer_5s;
         AppUIBoldTextView tvTimer5s = (AppUIBoldTextView) findViewById(R.id.tv_timer_5s);
         if (tvTimer5s == null) {
            break missingId;
         }
         id = R.id.view_background;
         View viewBackground = findViewById(R.id.view_background);
         if (viewBackground == null) {
            break missingId;
         }
         id = R.id.view_click_mask;
         View viewClickMask = findViewById(R.id.view_click_mask);
         if (viewClickMask == null) {
            break missingId;
         }
         id = R.id.view_timer_mask;
         View viewTimerMask = findViewById(R.id.view_timer_mask);
         if (viewTimerMask == null) {
            break missingId;
         }
         // Arguments are positional. Swapping two of the same type would still compile but bind
         // the wrong views.
         views = new ProModePanelBinding2(this, clTabs, llNum, llSpeed,
               llTimer, rlContent, rlParams, rlTabNum, rlTabSpeed,
               rlTabTimer, space1, space2, tvNum10, tvNum25,
               tvNum3, tvNum5, tvNum50, tvNumInfinity, tvSpeedHalfSecond,
               tvSpeed10s, tvSpeed1s, tvSpeed3s, tvSpeed5s, tvSpeedNone,
               tvTimer0s, tvTimer15s, tvTimer30s, tvTimer3s, tvTimer5s,
               viewBackground, viewClickMask, viewTimerMask);
         // This must run before the `setFB*` calls below, because the `highlight*` methods index
         // into the `@BindViews` lists that this call fills.
         ButterKnife.bind(this, this);

         views.itemC.hideDivider();
         views.itemA.hideDivider();
         views.itemB.hideDivider();

         // Restores the saved indexes and writes them back unchanged. A stored index outside a
         // list's range would make `get` throw here.
         setFBTimer(CameraSettings.getInstance().getBurstTimerMode());
         setFBNum(CameraSettings.getInstance().getBurstNum());
         setFBSpeed(CameraSettings.getInstance().getBurstSpeed());
         return;
      }
      // The exception message gives the readable resource name rather than the bare integer id.
      String resourceName = getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public void hideBackground() {
      views.leftPanel.setVisibility(INVISIBLE);
   }

   public void showBackground() {
      views.leftPanel.setVisibility(VISIBLE);
   }

   @Override
   protected void onDetachedFromWindow() {
      // Stops a pending countdown from later trying to hide a panel that is off screen.
      if (autoHideTimer != null) {
         autoHideTimer.cancel();
      }
      super.onDetachedFromWindow();
   }

   /**
    * Cancels any earlier countdown so that only the latest 5-second window counts. A new `Timer`
    * is needed because a cancelled `java.util.Timer` cannot schedule again.
    */
   public final void scheduleAutoHide() {
      if (autoHideTimer != null) {
         autoHideTimer.cancel();
      }

      Timer timer = new Timer();
      autoHideTimer = timer;
      autoHideTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            // Cancelling inside `run` ends the timer's thread once its single task has fired.
            timer.cancel();
            if (getVisibility() != VISIBLE) {
               return;
            }
            // `hideContent` changes views and runs animations, so it is posted to the main thread
            // instead of running on the timer thread.
            ThreadUtils.runOnMainThreadDelayed(() -> FastBurstLayout.this.hideContent(), 0);
         }
      }, 5000);
   }

   /**
    * Clears every selection, marks the chosen index, and shows its label on the count tab. For
    * example, num = 3 selects the fourth view and shows "25". Any index outside 0..5 throws at
    * `get` before the label is set.
    */
   public final void highlightNum(int num) {
      for (View view : tvNumList) {
         view.setSelected(false);
      }
      tvNumList.get(num).setSelected(true);
      String text = "3";
      if (num == 0) text = "3";
      else if (num == 1) text = "5";
      else if (num == 2) text = "10";
      else if (num == 3) text = "25";
      else if (num == 4) text = "50";
      else if (num == 5) text = context.getString(R.string.fast_burst_inf);
      views.itemA.setParamValue(text);
   }

   /**
    * Works like `highlightNum`, but for the interval tab. For example, speed = 1 shows "0.5s".
    * Index 0 shows the localized "none" string.
    */
   public final void highlightSpeed(int speed) {
      for (View view : tvSpeedList) {
         view.setSelected(false);
      }
      tvSpeedList.get(speed).setSelected(true);
      String text = context.getString(R.string.fast_burst_none);
      if (speed == 0) text = context.getString(R.string.fast_burst_none);
      else if (speed == 1) text = "0.5s";
      else if (speed == 2) text = "1s";
      else if (speed == 3) text = "3s";
      else if (speed == 4) text = "5s";
      else if (speed == 5) text = "10s";
      views.itemB.setParamValue(text);
   }

   /**
    * Timer labels cover indexes 0..4. For example, timer = 3 shows "15s".
    */
   public final void highlightTimer(int timer) {
      for (View view : tvTimerList) {
         view.setSelected(false);
      }
      tvTimerList.get(timer).setSelected(true);
      String text = "0s";
      if (timer == 0) text = "0s";
      else if (timer == 1) text = "3s";
      else if (timer == 2) text = "5s";
      else if (timer == 3) text = "15s";
      else if (timer == 4) text = "30s";
      views.itemC.setParamValue(text);
   }

   /**
    * Tapping the open tab only closes it. Tapping another tab closes everything, then opens that
    * tab's panel.
    */
   @OnClick
   public void onClickRlTabs(View view) {
      // Read before `hideContent`, which deselects every tab, so the earlier state is still known.
      boolean isTabSelected = view.isSelected();

      hideContent();

      if (!isTabSelected) {
         view.setSelected(true);
         views.panelC.setVisibility(view == views.itemC ? VISIBLE : INVISIBLE);
         views.panelA.setVisibility(view == views.itemA ? VISIBLE : INVISIBLE);
         views.panelB.setVisibility(view == views.itemB ? VISIBLE : INVISIBLE);

         // Uses the same half-height offset as `hideContent`, so opening and closing move the
         // panel the same distance. For example, a 300 px right panel gives 150.
         int offsetY = (int) (views.rightPanel.getHeight() * 0.5f);
         if (view == views.itemC) {
            AppUtils.slideAndFadeIn(views.panelC, offsetY, 0, 120);
         } else if (view == views.itemA) {
            AppUtils.slideAndFadeIn(views.panelA, offsetY, 0, 120);
         } else if (view == views.itemB) {
            AppUtils.slideAndFadeIn(views.panelB, offsetY, 0, 120);
         }

         // The dividers stay visible only while a panel is open. `hideContent` hides them again.
         views.dividerA.setVisibility(VISIBLE);
         views.dividerB.setVisibility(VISIBLE);


         // Re-applies the stored value so the highlighted option matches the store whenever a
         // panel opens.
         if (view == views.itemC) { // 计时
            setFBTimer(CameraSettings.getInstance().getBurstTimerMode());
         } else if (view == views.itemA) { // 张数
            setFBNum(CameraSettings.getInstance().getBurstNum());
         } else if (view == views.itemB) { // 间隔
            setFBSpeed(CameraSettings.getInstance().getBurstSpeed());
         }

         // Each newly opened panel starts its own 5-second countdown.
         scheduleAutoHide();
      }
   }


   /**
    * Runs after each option pick: the panel stays open for another 5 s.
    */
   public void refreshViews() {
      scheduleAutoHide();
   }

   /**
    * Stores the option index, not the count itself. For example, 4 is saved for 50 shots.
    */
   public void setFBNum(int num) {
      highlightNum(num);
      CameraSettings.store.mmkv.putInt("BurstNum", num);
   }

   public void setFBSpeed(int speed) {
      highlightSpeed(speed);
      CameraSettings.store.mmkv.putInt("BurstSpeed", speed);
   }

   public void setFBTimer(int timer) {
      highlightTimer(timer);
      CameraSettings.store.mmkv.putInt("BurstTimerMode", timer);
   }


   /**
    * Animates out whichever panels are visible, then forces all three panels invisible and all
    * tabs unselected. Calling it with nothing open just resets that state.
    */
   public final void hideContent() {
      int offsetY = (int) (views.rightPanel.getHeight() * 0.5f);
      if (views.panelC.getVisibility() == VISIBLE) {
         AppUtils.slideAndFadeOut(views.panelC, 0, offsetY, 120);
      }
      if (views.panelA.getVisibility() == VISIBLE) {
         AppUtils.slideAndFadeOut(views.panelA, 0, offsetY, 120);
      }
      if (views.panelB.getVisibility() == VISIBLE) {
         AppUtils.slideAndFadeOut(views.panelB, 0, offsetY, 120);
      }

      AppUtils.setViewsVisibility(INVISIBLE, views.panelC, views.panelA, views.panelB);
      AppUtils.setViewsSelected(false, views.itemC, views.itemA, views.itemB);

      views.dividerA.setVisibility(INVISIBLE);
      views.dividerB.setVisibility(INVISIBLE);
   }
}
