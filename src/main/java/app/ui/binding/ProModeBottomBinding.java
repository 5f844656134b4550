/*
 * Keeps eight of the nineteen views passed to its constructor in public final fields, each
 * assigned once and never checked for null. Fields are named by type and position rather than
 * after the arguments.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class ProModeBottomBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout relativeSecond;
    public final ProModeMenuItemView menuItemFirst;
    public final ProModeMenuItemView menuItemSecond;
    public final RelativeLayout relativeThird;
    public final RelativeLayout relativeFourth;
    public final RelativeLayout relativeFifth;
    public final AppUIBoldTextView titleBold;

    /**
     * Dropped: rlPstLast, all six ImageView arguments, cvSuccess, linearLayoutRemoveNickname, and
     * both AppUITextView arguments, tvOrdinary and tvVrq.
     */
    public ProModeBottomBinding(RelativeLayout rootView, ConstraintLayout rlPstLast,
                                ImageView ivPlack, ImageView ivBvl,
                                ImageView ivSubBlock,
                                ImageView ivMicIsoLight, ImageView ivMicShutter,
                                ImageView ivMicHeaderLight, RelativeLayout rlOs,
                                ProModeMenuItemView menuGlobalAudioRecord,
                                ProModeMenuItemView menuFirstPersonSight,
                                RelativeLayout rlPc, RelativeLayout rlRic,
                                RelativeLayout rlVr, CardView cvSuccess,
                                LinearLayout linearLayoutRemoveNickname,
                                AppUIBoldTextView tvTransparent, AppUITextView tvOrdinary,
                                AppUITextView tvVrq) {
        this.rootLayout = rootView;
        // The RelativeLayout fields are numbered from the root. relativeSecond is rlOs, the first
        // RelativeLayout after rootView, and relativeThird to relativeFifth are rlPc, rlRic and
        // rlVr.
        this.relativeSecond = rlOs;
        // menuItemFirst and menuItemSecond take the two ProModeMenuItemView arguments in order.
        this.menuItemFirst = menuGlobalAudioRecord;
        this.menuItemSecond = menuFirstPersonSight;
        this.relativeThird = rlPc;
        this.relativeFourth = rlRic;
        this.relativeFifth = rlVr;
        // titleBold takes tvTransparent, the only bold text argument.
        this.titleBold = tvTransparent;
    }
}
