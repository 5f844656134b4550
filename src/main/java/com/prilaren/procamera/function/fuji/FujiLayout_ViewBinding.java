/*
 * Binds FujiLayout's rotateSeekBar field and the turn_auto click to onClickTurnAuto by view id;
 * ButterKnife's findRequired calls fail when a view is missing. FujiLayout's constructor triggers
 * this through ButterKnife.bind, and unbind releases nothing.
 */
package com.prilaren.procamera.function.fuji;

import android.view.View;

import butterknife.Unbinder;

import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FujiLayout_ViewBinding implements Unbinder {

    public FujiLayout_ViewBinding(final FujiLayout target, View view) {
        target.rotateSeekBar = Utils.findRequiredViewAsType(view, R.id.rsb_adjust, "field 'rotateSeekBar'", RotateSeekBar.class);
        View turnAutoView = Utils.findRequiredView(view, R.id.turn_auto, "method 'onClickTurnAuto'");
        // The debouncing listener drops rapid repeat clicks.
        turnAutoView.setOnClickListener(new DebouncingOnClickListener() {
           @Override
            public void doClick(View v) {
                target.onClickTurnAuto(v);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
