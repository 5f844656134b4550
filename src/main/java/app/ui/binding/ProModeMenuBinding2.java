/*
 * Holds references to a pro-mode menu's views: two cards, two NoItemAnimationRecyclerViews, two
 * ProModeMenuItemViews, a RadiusView dot, four texts and a divider. The caller finds each view and
 * passes it to the constructor, which copies the references into fields with no checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class ProModeMenuBinding2 {
    public final CardView firstCard;

    public final CardView secondCard;

    public final RelativeLayout contentLayout;

    public final NoItemAnimationRecyclerView firstRecycler;

    public final NoItemAnimationRecyclerView secondRecycler;

    public final ProModeMenuItemView firstMenuItem;

    public final ProModeMenuItemView secondMenuItem;

    public final RadiusView radiusView;

    public final AppUITextView centerText;

    public final AppUITextView rightText;

    public final AppUITextView exposureCompensationText;

    public final AppUITextView isoAutoText;

    public final View dividerView;

    /**
     * Same-typed arguments come in runs: two CardViews, two recyclers, two menu items and four
     * AppUITextViews. Their order alone decides where each lands: textCenter, textRight,
     * textExposureCompensation and textISOAuto go to centerText, rightText,
     * exposureCompensationText and isoAutoText.
     */
    public ProModeMenuBinding2(RelativeLayout rootView,
                               CardView cardFirst,
                               CardView cardSecond,
                               ImageView iconHint,
                               LinearLayout linearLayout,
                               RelativeLayout relativeLayout,
                               NoItemAnimationRecyclerView recyclerFirst,
                               NoItemAnimationRecyclerView recyclerSecond,
                               ProModeMenuItemView first_menu_item,
                               ProModeMenuItemView second_menu_item,
                               RadiusView vDotUndef,
                               AppUITextView textCenter,
                               AppUITextView textRight,
                               AppUITextView textExposureCompensation,
                               AppUITextView textISOAuto,
                               View vLine) {
        this.firstCard = cardFirst;
        this.secondCard = cardSecond;
        this.contentLayout = relativeLayout;
        this.firstRecycler = recyclerFirst;
        this.secondRecycler = recyclerSecond;
        // first_menu_item and second_menu_item map to firstMenuItem and secondMenuItem.
        this.firstMenuItem = first_menu_item;
        this.secondMenuItem = second_menu_item;
        // radiusView receives the vDotUndef argument.
        this.radiusView = vDotUndef;
        this.centerText = textCenter;
        this.rightText = textRight;
        this.exposureCompensationText = textExposureCompensation;
        this.isoAutoText = textISOAuto;
        // dividerView receives vLine, the last argument.
        this.dividerView = vLine;
    }

}
