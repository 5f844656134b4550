package app.ui.binding;

import android.view.View;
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
 * focusView, aebLayout and afbLayout come from early arguments but are set last.
 */
public final class ProModeMenuBinding {
    public final ConstraintLayout constraintFirst;
    public final View dividerView;
    public final RelativeLayout relativeFirst;
    public final RelativeLayout relativeSecond;
    public final ConstraintLayout constraintSecond;
    public final ProModeMenuItemView menuItemFirst;
    public final ProModeMenuItemView menuItemSecond;
    public final ProModeMenuItemView menuItemThird;
    public final ProModeMenuItemView menuItemFourth;
    public final ProModeMenuItemView menuItemFifth;
    public final LinearLayout linearContainer;
    public final RotateSeekBar seekBarFirst;
    public final RotateSeekBar seekBarSecond;
    public final RotateSeekBar seekBarThird;
    public final RotateSeekBar seekBarFourth;
    public final AEBLayout aebLayout;
    public final ImageView imageView;
    public final RoundView roundView;
    public final AppUIBoldTextView titleBold;
    public final FocusRsbView focusView;
    public final AFBLayout afbLayout;
    public final View bottomView;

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
        // constraintFirst takes rlAeb, the third ConstraintLayout argument. constraintSecond takes
        // rlParallelRay, the fourth.
        this.constraintFirst = rlAeb;
        // dividerView takes viewAFBStep, the first plain View argument. bottomView takes
        // middlePartSeekBar, the last argument.
        this.dividerView = viewAFBStep;
        this.relativeFirst = rlPdl;
        this.relativeSecond = rlDefaultMode;
        this.constraintSecond = rlParallelRay;
        // The five menu items map first to fifth in argument order, from menuMicIsoLight to
        // mCurveThicknessysMax.
        this.menuItemFirst = menuMicIsoLight;
        this.menuItemSecond = menuMicShutter;
        this.menuItemThird = iconGlobalAudioRecord;
        this.menuItemFourth = parallelLine;
        this.menuItemFifth = mCurveThicknessysMax;
        this.linearContainer = reachesOutOfTheSong;
        // The four seek bars also follow argument order, from centerSeekBar to
        // maxPlusProgressSeekBar.
        this.seekBarFirst = centerSeekBar;
        this.seekBarSecond = pislectorSeekBar;
        this.seekBarThird = minusProgressSeekBar;
        this.seekBarFourth = maxPlusProgressSeekBar;
        this.aebLayout = viewAEBStepSeekBar;
        // imageView takes tvFocusModeGood, which is typed ImageView. ivYes is not stored.
        this.imageView = tvFocusModeGood;
        this.roundView = radiusPositionThicknessBorderSeekBar;
        this.titleBold = tvOne;
        // focusView takes vDivider, which is typed FocusRsbView.
        this.focusView = vDivider;
        this.afbLayout = viewAFBStepSeekBar;
        this.bottomView = middlePartSeekBar;
    }
}
