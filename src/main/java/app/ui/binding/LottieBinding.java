/*
 * Holds final references to two ConstraintLayouts, an ImageView, two LottieAnimationViews, a mask
 * RelativeLayout and two AppUITextViews, filled once by the constructor with no checks.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class LottieBinding {
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final ImageView left;
    public final LottieAnimationView lav4;
    public final LottieAnimationView lav3;
    public final RelativeLayout layoutMask;
    public final AppUITextView fourth;
    public final AppUITextView third;

    /**
     * Eight of the thirteen arguments become fields. topLayout takes layoutRoot and bottomLayout
     * takes frameLayout, so pass the views meant for those fields in those positions. itemView,
     * tvHint, ivClose and the topLayout and bottomLayout parameters are not stored.
     */
    public LottieBinding(ConstraintLayout layoutRoot,
                         CardView itemView,
                         ConstraintLayout topLayout,
                         ConstraintLayout bottomLayout,
                         ConstraintLayout frameLayout,
                         ImageView tvHint,
                         ImageView left,
                         ImageView ivClose,
                         LottieAnimationView lav4,
                         LottieAnimationView lav3,
                         RelativeLayout layoutMask,
                         AppUITextView fourth,
                         AppUITextView third) {
        this.topLayout = layoutRoot;
        this.bottomLayout = frameLayout;
        this.left = left;
        this.lav4 = lav4;
        this.lav3 = lav3;
        this.layoutMask = layoutMask;
        this.fourth = fourth;
        this.third = third;
    }
}
