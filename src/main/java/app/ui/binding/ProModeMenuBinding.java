/*
 * bind takes an already inflated root, looks up twenty-three views under it by id, and hands them
 * with the root to the constructor, which keeps twenty-two of them in public final fields named
 * after their ids. bind passes the ids in alphabetical order, from focus_rsb_panel to
 * v_promode_click_mask. That is also the constructor's parameter order after the two root slots,
 * so a new view has to go at the same position in both. No lookup is checked for null, and each
 * result is cast to its parameter type at the call.
 */
package app.ui.binding;

import android.view.View;

import com.risingcabbage.hd.camera.cn.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.function.promode.aeb.AEBLayout;
import com.prilaren.procamera.function.promode.afb.AFBLayout;
import com.prilaren.procamera.function.promode.focus.FocusRsbView;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

/**
 * No field holds constraintRoot or constraintBottom. Fields are not assigned in argument order:
 * focusRsbPanel, layoutAeb and layoutAfb come from early arguments but are set last.
 */
public final class ProModeMenuBinding {
    /**
     * Filled from ll_param_tabs. The generic findViewById result is cast to ConstraintLayout at
     * the call in bind, so a view of another class there throws ClassCastException.
     */
    public final ConstraintLayout llParamTabs;
    /**
     * promodeTimerMask and vPromodeClickMask are typed View, so bind accepts any view class for
     * promode_timer_mask and v_promode_click_mask.
     */
    public final View promodeTimerMask;
    public final RelativeLayout rlContent;
    public final RelativeLayout rlPanelContainer;
    public final ConstraintLayout rlRotatePanelBack;
    /**
     * The five tab fields come from rl_tab_ev, rl_tab_f, rl_tab_iso, rl_tab_s and rl_tab_wb, each
     * of which must be a ProModeMenuItemView.
     */
    public final ProModeMenuItemView rlTabEv;
    public final ProModeMenuItemView rlTabF;
    public final ProModeMenuItemView rlTabIso;
    public final ProModeMenuItemView rlTabS;
    public final ProModeMenuItemView rlTabWb;
    public final LinearLayout rotatePopHint;
    /**
     * The four RotateSeekBar fields come from rsb_ev, rsb_exposure_time, rsb_iso and rsb_wb.
     */
    public final RotateSeekBar rsbEv;
    public final RotateSeekBar rsbExposureTime;
    public final RotateSeekBar rsbIso;
    public final RotateSeekBar rsbWb;
    /**
     * layoutAeb and layoutAfb are read from layout_aeb and layout_afb, the third and fourth ids
     * bind looks up.
     */
    public final AEBLayout layoutAeb;
    public final ImageView turnAuto;
    public final RoundView turnBg;
    public final AppUIBoldTextView tvRotatePopHintText;
    public final FocusRsbView focusRsbPanel;
    public final AFBLayout layoutAfb;
    public final View vPromodeClickMask;

    /**
     * The constructor only assigns. No argument is checked or altered, so a null from bind lands
     * in its field as is.
     */
    public ProModeMenuBinding(ConstraintLayout constraintRoot, ConstraintLayout constraintBottom,
                              FocusRsbView focusRsbPanel, ImageView ivPointer,
                              AEBLayout layoutAeb,
                              AFBLayout layoutAfb, ConstraintLayout llParamTabs,
                              View promodeTimerMask, RelativeLayout rlContent,
                              RelativeLayout rlPanelContainer, ConstraintLayout rlRotatePanelBack,
                              ProModeMenuItemView rlTabEv,
                              ProModeMenuItemView rlTabF,
                              ProModeMenuItemView rlTabIso,
                              ProModeMenuItemView rlTabS,
                              ProModeMenuItemView rlTabWb,
                              LinearLayout rotatePopHint,
                              RotateSeekBar rsbEv, RotateSeekBar rsbExposureTime,
                              RotateSeekBar rsbIso,
                              RotateSeekBar rsbWb,
                              ImageView turnAuto,
                              RoundView turnBg,
                              AppUIBoldTextView tvRotatePopHintText, View vPromodeClickMask) {
        // llParamTabs is the third ConstraintLayout argument and rlRotatePanelBack the fourth.
        this.llParamTabs = llParamTabs;
        // promodeTimerMask is the first plain View argument and vPromodeClickMask the last
        // argument.
        this.promodeTimerMask = promodeTimerMask;
        this.rlContent = rlContent;
        this.rlPanelContainer = rlPanelContainer;
        this.rlRotatePanelBack = rlRotatePanelBack;
        // The five menu items follow argument order, from rlTabEv to rlTabWb.
        this.rlTabEv = rlTabEv;
        this.rlTabF = rlTabF;
        this.rlTabIso = rlTabIso;
        this.rlTabS = rlTabS;
        this.rlTabWb = rlTabWb;
        this.rotatePopHint = rotatePopHint;
        // The four seek bars also follow argument order, from rsbEv to rsbWb.
        this.rsbEv = rsbEv;
        this.rsbExposureTime = rsbExposureTime;
        this.rsbIso = rsbIso;
        this.rsbWb = rsbWb;
        this.layoutAeb = layoutAeb;
        // turnAuto is typed ImageView. ivPointer is not stored.
        this.turnAuto = turnAuto;
        this.turnBg = turnBg;
        this.tvRotatePopHintText = tvRotatePopHintText;
        // focusRsbPanel is typed FocusRsbView.
        this.focusRsbPanel = focusRsbPanel;
        this.layoutAfb = layoutAfb;
        this.vPromodeClickMask = vPromodeClickMask;
    }

    /**
     * The root fills both leading slots and is cast to ConstraintLayout before any lookup runs, so
     * a root of another class throws ClassCastException at once. Nothing is inflated or attached
     * here, so root must already contain the views, and an absent id yields a null field rather
     * than an exception.
     */
    public static ProModeMenuBinding bind(View root) {
        return new ProModeMenuBinding((ConstraintLayout) root, (ConstraintLayout) root,
                root.findViewById(R.id.focus_rsb_panel), root.findViewById(R.id.iv_pointer),
                root.findViewById(R.id.layout_aeb), root.findViewById(R.id.layout_afb),
                root.findViewById(R.id.ll_param_tabs), root.findViewById(R.id.promode_timer_mask),
                root.findViewById(R.id.rl_content), root.findViewById(R.id.rl_panel_container),
                root.findViewById(R.id.rl_rotate_panel_back), root.findViewById(R.id.rl_tab_ev),
                root.findViewById(R.id.rl_tab_f), root.findViewById(R.id.rl_tab_iso),
                root.findViewById(R.id.rl_tab_s), root.findViewById(R.id.rl_tab_wb),
                root.findViewById(R.id.rotate_pop_hint), root.findViewById(R.id.rsb_ev),
                root.findViewById(R.id.rsb_exposure_time), root.findViewById(R.id.rsb_iso),
                root.findViewById(R.id.rsb_wb), root.findViewById(R.id.turn_auto),
                root.findViewById(R.id.turn_bg), root.findViewById(R.id.tv_rotate_pop_hint_text),
                root.findViewById(R.id.v_promode_click_mask));
    }
}
