package com.prilaren.procamera.function.fuji.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import d.b.b_2;
import d.b.d_2;

public class FujiPresetIntroduceDialog_ViewBinding implements Unbinder {
  /**
   * Each lookup pairs a view id with its quoted handler name: iv_close with onClickIvClose, and
   * tv_start with onClickTvStart.
   */
  public FujiPresetIntroduceDialog_ViewBinding(FujiPresetIntroduceDialog target, View source) {
    View view;
    view = d_2.a(source, R.id.iv_close, "method 'onClickIvClose'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        throw null;
      }
    });
    view = d_2.a(source, R.id.tv_start, "method 'onClickTvStart'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        throw null;
      }
    });
  }
}
