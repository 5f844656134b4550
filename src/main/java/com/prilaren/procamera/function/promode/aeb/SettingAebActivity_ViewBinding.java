/*
 * Wires the settings screen's four clickable views to the activity. The back image goes to
 * onClickBack, the count and step rows go to the methods that open their pickers, and the display
 * row goes to the toggle. Each view is fetched with findRequiredView, which throws with the method
 * name when the view is missing. Each listener is a debouncing one, so rapid repeat taps run the
 * handler once.
 */
package com.prilaren.procamera.function.promode.aeb;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

public class SettingAebActivity_ViewBinding implements Unbinder {
  public SettingAebActivity_ViewBinding(final SettingAebActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.iv_setting_back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aeb_count, "method 'onClickAEBCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAEBCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aeb_step, "method 'onClickAEBStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAEBStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aeb_display, "method 'onClickAEBDisplay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAEBDisplay();
      }
    });
  }

  /**
   * Holds no references, so unbinding does nothing.
   */
  @Override
  public void unbind() {
  }
}
