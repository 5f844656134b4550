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
    public final ConstraintLayout llParamTabs;
    public final View promodeTimerMask;
    public final RelativeLayout rlContent;
    public final RelativeLayout rlPanelContainer;
    public final ConstraintLayout rlRotatePanelBack;
    public final ProModeMenuItemView rlTabEv;
    public final ProModeMenuItemView rlTabF;
    public final ProModeMenuItemView rlTabIso;
    public final ProModeMenuItemView rlTabS;
    public final ProModeMenuItemView rlTabWb;
    public final LinearLayout rotatePopHint;
    public final RotateSeekBar rsbEv;
    public final RotateSeekBar rsbExposureTime;
    public final RotateSeekBar rsbIso;
    public final RotateSeekBar rsbWb;
    public final AEBLayout layoutAeb;
    public final ImageView turnAuto;
    public final RoundView turnBg;
    public final AppUIBoldTextView tvRotatePopHintText;
    public final FocusRsbView focusRsbPanel;
    public final AFBLayout layoutAfb;
    public final View vPromodeClickMask;

    /**
     * Arguments are positional. There are three ConstraintLayout, five ProModeMenuItemView and
     * four RotateSeekBar arguments, so swapping two of a kind compiles silently.
     */
    public ProModeMenuBinding(ConstraintLayout constraintRoot, ConstraintLayout constraintBottom,
                              FocusRsbView vDivider, ImageView ivYes,
                              AEBLayout viewAEBStepSeekBar,
                              AFBLayout viewAFBStepSeekBar, ConstraintLayout rlAeb,
                              View viewAFBStep, RelativeLayout rlPdl,
                              RelativeLayout rlDefaultMode, ConstraintLayout rlParallelRay,
                              ProModeMenuItemView menuMicIsoLight,
                              ProModeMenuItemView menuMicShutter,
                              ProModeMenuItemView iconGlobalAudioRecord,
                              ProModeMenuItemView parallelLine,
                              ProModeMenuItemView mCurveThicknessysMax,
                              LinearLayout reachesOutOfTheSong,
                              RotateSeekBar centerSeekBar, RotateSeekBar pislectorSeekBar,
                              RotateSeekBar minusProgressSeekBar,
                              RotateSeekBar maxPlusProgressSeekBar,
                              ImageView tvFocusModeGood,
                              RoundView radiusPositionThicknessBorderSeekBar,
                              AppUIBoldTextView tvOne, View middlePartSeekBar) {
        // llParamTabs takes rlAeb, the third ConstraintLayout argument. rlRotatePanelBack takes
        // rlParallelRay, the fourth.
        this.llParamTabs = rlAeb;
        // promodeTimerMask takes viewAFBStep, the first plain View argument. vPromodeClickMask
        // takes middlePartSeekBar, the last argument.
        this.promodeTimerMask = viewAFBStep;
        this.rlContent = rlPdl;
        this.rlPanelContainer = rlDefaultMode;
        this.rlRotatePanelBack = rlParallelRay;
        // The five menu items follow argument order, from menuMicIsoLight to
        // mCurveThicknessysMax.
        this.rlTabEv = menuMicIsoLight;
        this.rlTabF = menuMicShutter;
        this.rlTabIso = iconGlobalAudioRecord;
        this.rlTabS = parallelLine;
        this.rlTabWb = mCurveThicknessysMax;
        this.rotatePopHint = reachesOutOfTheSong;
        // The four seek bars also follow argument order, from centerSeekBar to
        // maxPlusProgressSeekBar.
        this.rsbEv = centerSeekBar;
        this.rsbExposureTime = pislectorSeekBar;
        this.rsbIso = minusProgressSeekBar;
        this.rsbWb = maxPlusProgressSeekBar;
        this.layoutAeb = viewAEBStepSeekBar;
        // turnAuto takes tvFocusModeGood, which is typed ImageView. ivYes is not stored.
        this.turnAuto = tvFocusModeGood;
        this.turnBg = radiusPositionThicknessBorderSeekBar;
        this.tvRotatePopHintText = tvOne;
        // focusRsbPanel takes vDivider, which is typed FocusRsbView.
        this.focusRsbPanel = vDivider;
        this.layoutAfb = viewAFBStepSeekBar;
        this.vPromodeClickMask = middlePartSeekBar;
    }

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
