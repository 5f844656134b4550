/*
 * Attaches click handlers to eight child views of a ProModeLayout and forwards each click to a
 * method on the target. Five tab views (ev, iso, s, f, wb) share onClickProTab. That method
 * receives the clicked view, so it has to tell the tabs apart by that view. The mask, auto toggle
 * and in-promode tab each call their own method. DebouncingOnClickListener is ButterKnife's
 * listener that ignores a click fired right after another one. unbind does nothing, so the
 * listeners stay attached for the life of the views.
 */
package com.prilaren.procamera.promode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

public class ProModeLayout_ViewBinding implements Unbinder {

  public ProModeLayout_ViewBinding(final ProModeLayout target, View source) {
        // findRequiredView throws if the ID is absent from source, and the quoted string names the
        // handler in that error. Binding therefore fails outright rather than leaving a tab
        // without a handler.
        Utils.findRequiredView(source, R.id.rl_tab_ev, "method 'onClickProTab'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickProTab(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.rl_tab_iso, "method 'onClickProTab'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickProTab(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.rl_tab_s, "method 'onClickProTab'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickProTab(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.rl_tab_f, "method 'onClickProTab'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickProTab(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.rl_tab_wb, "method 'onClickProTab'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickProTab(clickedView);
            }
        });
        // The mask view gets its own handler, separate from the tabs.
        Utils.findRequiredView(source, R.id.v_promode_click_mask, "method 'onClickMask'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickMask(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.turn_auto, "method 'onClickAuto'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickAuto(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.rl_in_promode_tab, "method 'onClickExitEditPromode'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClickExitEditPromode(clickedView);
            }
        });
    }

    /**
     * The binding keeps no references to the views or the target, so there is nothing to release
     * here.
     */
    @Override
    public void unbind() {
    }
}
