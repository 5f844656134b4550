/*
 * Connects the two AEBLayout labels to their tap handlers: tv_aeb_count to onClickAebCount and
 * tv_aeb_step to onClickAebStep. findRequiredView throws if either view is absent, and the
 * debouncing listener ignores a second click that arrives right after the first.
 */
package com.prilaren.procamera.function.promode.aeb;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

public class AEBLayout_ViewBinding implements Unbinder {
  public AEBLayout_ViewBinding(final AEBLayout target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_aeb_count, "method 'onClickAebCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAebCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aeb_step, "method 'onClickAebStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAebStep();
      }
    });
  }

  /**
   * No references are kept, so there is nothing to release.
   */
  @Override
  public void unbind() {
  }
}
