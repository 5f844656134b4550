/*
 * Keeps five of the nine views passed to its constructor in public final fields, assigned once and
 * never checked for null.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class RoundedCardItemBinding {
    public final RelativeLayout rootLayout;
    public final FrameLayout frameFirst;
    public final FrameLayout frameSecond;
    public final RelativeLayout relativeFirst;
    public final RelativeLayout relativeSecond;

    /**
     * Dropped: cardView, both RoundedImageView arguments ivTimer and ivFinalImage, and tvSeconds.
     * The frames and RelativeLayouts are stored in argument order, with frameTime as frameFirst
     * and rlTimer as relativeFirst.
     */
    public RoundedCardItemBinding(RelativeLayout rootView, CardView cardView,
                                  FrameLayout frameTime, FrameLayout frameSeconds,
                                  RoundedImageView ivTimer,
                                  RoundedImageView ivFinalImage,
                                  RelativeLayout rlTimer, RelativeLayout rlFinalImage,
                                  AppUIBoldTextView tvSeconds) {
        this.rootLayout = rootView;
        this.frameFirst = frameTime;
        this.frameSecond = frameSeconds;
        this.relativeFirst = rlTimer;
        this.relativeSecond = rlFinalImage;
    }
}
