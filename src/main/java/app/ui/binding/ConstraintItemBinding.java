/*
 * Keeps references to an item on a ConstraintLayout root: two images, a bottom LinearLayout and
 * one View. All are passed in by the caller and copied without checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class ConstraintItemBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final LinearLayout bottomLayout;

    public final View dividerView;

    public ConstraintItemBinding(ConstraintLayout rootView,
                                 ImageView icon,
                                 ImageView newImage,
                                 LinearLayout linearLayout,
                                 AppUIMediumTextView textView,
                                 View dotNew,
                                 View vLine) {
        this.rootLayout = rootView;
        // firstImage comes from the icon argument and secondImage from newImage.
        this.firstImage = icon;
        this.secondImage = newImage;
        this.bottomLayout = linearLayout;
        // dividerView takes the dotNew argument, which is the sixth parameter, not vLine.
        this.dividerView = dotNew;
    }

}
