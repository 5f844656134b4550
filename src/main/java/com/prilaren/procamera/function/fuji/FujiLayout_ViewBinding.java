package com.prilaren.procamera.function.fuji;

import android.view.View;

import butterknife.Unbinder;

import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.risingcabbage.hd.camera.cn.R;

import d.b.b_2;
import d.b.d_2;

/**
 * Binds the rotateSeekBar field and routes turn_auto clicks to onClickTurnAuto. unbind does
 * nothing, so these references remain set.
 */
public class FujiLayout_ViewBinding implements Unbinder {

    public FujiLayout_ViewBinding(final FujiLayout target, View view) {
        target.rotateSeekBar = d_2.b(view, R.id.rsb_adjust, "field 'rotateSeekBar'", RotateSeekBar.class);
        View turnAutoView = d_2.a(view, R.id.turn_auto, "method 'onClickTurnAuto'");
        turnAutoView.setOnClickListener(new b_2() {
           @Override
            public void a(View v) {
                target.onClickTurnAuto(v);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
