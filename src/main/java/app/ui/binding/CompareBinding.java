/*
 * Holds references to a comparison layout's views under a RelativeLayout root: a CompareImageView,
 * a plain ImageView, a content layout and two texts. The constructor copies the references it is
 * given and does no lookups or checks.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.CompareImageView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class CompareBinding {
    public final RelativeLayout rootLayout;

    public final CompareImageView compareImageView;

    public final ImageView imageView;

    public final RelativeLayout contentLayout;

    public final AppUITextView titleText;

    public final AppUIBoldTextView valueText;

    /**
     * titleText takes the second AppUITextView argument, and btnDelete the first. Since both share
     * a type, their order alone decides which view becomes titleText.
     */
    public CompareBinding(RelativeLayout rootView,
                          AppUITextView btnDelete,
                          CardView cardView,
                          CompareImageView compareImageView,
                          ImageView imageView,
                          RelativeLayout relativeLayout,
                          AppUITextView titleText,
                          AppUIBoldTextView valueText) {
        this.rootLayout = rootView;
        this.compareImageView = compareImageView;
        this.imageView = imageView;
        this.contentLayout = relativeLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}
