package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

/**
 * Has no root field. rootView, iconImage and newImage are accepted and dropped, so this binding
 * offers no handle to them.
 */
public final class MediumTextGridBinding {
    public final AppUIMediumTextView firstText;

    public final AppUIMediumTextView secondText;

    public final AppUIMediumTextView thirdText;

    public final AppUIMediumTextView fourthText;

    public final ConstraintLayout contentLayout;

    public final LinearLayout bottomLayout;

    /**
     * The four text views are adjacent arguments of one type, so a swap compiles and silently
     * changes which field gets which view.
     */
    public MediumTextGridBinding(RelativeLayout rootView,
                                 ImageView iconImage,
                                 ImageView newImage,
                                 AppUIMediumTextView firstText,
                                 AppUIMediumTextView secondText,
                                 AppUIMediumTextView thirdText,
                                 AppUIMediumTextView fourthText,
                                 ConstraintLayout constraintLayout,
                                 LinearLayout linearLayout) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        // contentLayout is the constraintLayout argument and bottomLayout is linearLayout.
        this.contentLayout = constraintLayout;
        this.bottomLayout = linearLayout;
    }

}
