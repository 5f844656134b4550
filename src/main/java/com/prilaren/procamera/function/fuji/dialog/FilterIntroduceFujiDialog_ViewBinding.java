/*
 * Looks up the close and start views in the source view by id and gives each a debounced click
 * listener, so a quick second tap is ignored. unbind releases nothing, because the binding keeps
 * no references to the views.
 */
package com.prilaren.procamera.function.fuji.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterIntroduceFujiDialog_ViewBinding implements Unbinder {
  public FilterIntroduceFujiDialog_ViewBinding(FilterIntroduceFujiDialog target, View source) {
    View view;
    // The description string names the handler method and appears in the error raised when the
    // view is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickIvClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'onClickTvStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
