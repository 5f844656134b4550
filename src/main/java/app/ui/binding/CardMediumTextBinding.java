/*
 * Groups the views of a card: four icons, a medium-weight title, a RelativeLayout and a divider
 * line, with the CardView root stored as cardView. The constructor only copies the given
 * references, with no lookup or null check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class CardMediumTextBinding {
    public final CardView cardView;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final ImageView fourthIcon;

    public final RelativeLayout contentLayout;

    public final AppUIMediumTextView titleText;

    public final View dividerView;

    /**
     * The four ImageView parameters come in a row, so firstIcon to fourthIcon depend on call order
     * alone. relativeLayout supplies contentLayout and vLine supplies dividerView.
     */
    public CardMediumTextBinding(CardView rootView,
                                 ImageView firstIcon,
                                 ImageView secondIcon,
                                 ImageView thirdIcon,
                                 ImageView fourthIcon,
                                 RelativeLayout relativeLayout,
                                 AppUIMediumTextView titleText,
                                 View vLine) {
        this.cardView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.contentLayout = relativeLayout;
        this.titleText = titleText;
        this.dividerView = vLine;
    }

}
