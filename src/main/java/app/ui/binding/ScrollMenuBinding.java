/*
 * Keeps references to a scrolling menu's root, an icon, a LinearLayout and four text views. The
 * constructor copies them from its arguments with no lookup or null check.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilaren.procamera.view.RadiusRelativeLayout;

public final class ScrollMenuBinding {
    public final RelativeLayout rootLayout;

    public final ImageView imageView;

    public final LinearLayout leftLayout;

    public final TextView titleText;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    /**
     * LinearLayouts and TextViews arrive in runs, so position decides the mapping. iconImage
     * becomes imageView, the third LinearLayout parameter (linearLayout) becomes leftLayout, and
     * textTitle becomes titleText.
     */
    public ScrollMenuBinding(RelativeLayout rootView,
                             ImageView iconImage,
                             LinearLayout itemHelp,
                             LinearLayout itemPrivacy,
                             LinearLayout linearLayout,
                             RadiusRelativeLayout itemVersion,
                             ScrollView scrollButton,
                             TextView textTitle,
                             TextView textVersion,
                             TextView firstText,
                             TextView secondText,
                             TextView thirdText) {
        this.rootLayout = rootView;
        this.imageView = iconImage;
        this.leftLayout = linearLayout;
        this.titleText = textTitle;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

}
