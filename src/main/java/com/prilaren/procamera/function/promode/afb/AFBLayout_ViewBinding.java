/*
 * Connects AFBLayout's two tap targets: rl_afb_src runs onClickAfbSrc, and the afb_circle_target
 * circle runs onClickAfbTarget. findRequiredView throws if either view is missing, and the
 * debouncing listener drops a repeat click that follows immediately.
 */
package com.prilaren.procamera.function.promode.afb;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

public class AFBLayout_ViewBinding implements Unbinder {
  public AFBLayout_ViewBinding(final AFBLayout target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.rl_afb_src, "method 'onClickAfbSrc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAfbSrc();
      }
    });
    view = Utils.findRequiredView(source, R.id.afb_circle_target, "method 'onClickAfbTarget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAfbTarget();
      }
    });
  }

  /**
   * Nothing is stored, so there is nothing to release.
   */
  @Override
  public void unbind() {
  }
}
