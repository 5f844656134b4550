/*
 * Holds direct references to the views of one inflated layout, so callers reach them through
 * fields instead of repeated lookups. Every field is final and is set once from the constructor,
 * which stores the views it is given.
 */
package app.base.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

/**
 * Views of layout_iphone.
 */
public final class IPhoneViewHolder {
    public final RelativeLayout root;
    public final ImageView pointer;
    public final View timerMask;
    public final ConstraintLayout rotatePanelBack;
    public final LinearLayout rotatePopHint;
    public final RotateSeekBar rotateSeekBar;
    public final NoItemAnimationRecyclerView editParamsList;
    public final ImageView turnAuto;
    public final RoundView turnBg;
    public final AppUIBoldTextView rotatePopHintText;
    public final AppUITextView toastText;

    /**
     * Each argument is stored exactly as passed, with no lookup and no null check. The caller must
     * find every view in the same root before it builds the holder.
     */
    public IPhoneViewHolder(RelativeLayout root, ImageView pointer, View timerMask,
                            ConstraintLayout rotatePanelBack, LinearLayout rotatePopHint,
                            RotateSeekBar rotateSeekBar, NoItemAnimationRecyclerView editParamsList,
                            ImageView turnAuto, RoundView turnBg, AppUIBoldTextView rotatePopHintText,
                            AppUITextView toastText) {
        this.root = root;
        this.pointer = pointer;
        this.timerMask = timerMask;
        this.rotatePanelBack = rotatePanelBack;
        this.rotatePopHint = rotatePopHint;
        this.rotateSeekBar = rotateSeekBar;
        this.editParamsList = editParamsList;
        this.turnAuto = turnAuto;
        this.turnBg = turnBg;
        this.rotatePopHintText = rotatePopHintText;
        this.toastText = toastText;
    }
}
