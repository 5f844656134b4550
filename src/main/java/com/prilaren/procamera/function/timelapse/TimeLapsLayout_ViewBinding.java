/*
 * Attaches debounced click handlers to the two time-lapse tabs and the question icon. Both tabs go
 * to `onClickTimeLapsTabs`. The icon replays tutorial part 1, with `tutorialPending` set so that
 * `onTutorialResult` only refreshes settings instead of going on to tips 2 and 3.
 */
package com.prilaren.procamera.function.timelapse;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilaren.procamera.function.timelapse.tutorial.TLTPart1Dialog;
import com.risingcabbage.hd.camera.cn.R;

public class TimeLapsLayout_ViewBinding implements Unbinder {
  public TimeLapsLayout_ViewBinding(final TimeLapsLayout target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tab_tl_capture, "method 'onClickTimeLapsTabs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimeLapsTabs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_tl_interval, "method 'onClickTimeLapsTabs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimeLapsTabs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_tl_info_question, "method 'onClickTlQuestionIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Set before the dialog is shown, so that whatever result comes back is handled as a
        // replay.
        target.tutorialPending = true;
        TLTPart1Dialog dialog = new TLTPart1Dialog(target.context);
        dialog.onResult = result -> target.onTutorialResult(result);
        dialog.show();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
