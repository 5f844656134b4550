/*
 * Holds the views of a screen built around a NoItemAnimationRecyclerView: a main card, two
 * dividers, three relative panels, three further cards and three bold text views. The constructor
 * receives twenty-four views and keeps fourteen. The spare card and icon, the radius layouts, the
 * linear layout and the texts placed among the cards are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.RadiusRelativeLayout;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class NoAnimationListBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final NoItemAnimationRecyclerView recycler;

    @NonNull
    public final View divider2;

    @NonNull
    public final RelativeLayout panelB;

    @NonNull
    public final RelativeLayout panelC;

    @NonNull
    public final CardView cardB;

    @NonNull
    public final CardView cardC;

    @NonNull
    public final CardView cardD;

    @NonNull
    public final AppUIBoldTextView textA;

    @NonNull
    public final AppUIBoldTextView textB;

    @NonNull
    public final AppUIBoldTextView textC;

    /**
     * The argument list has five CardView, four RelativeLayout, two View and four
     * AppUIBoldTextView arguments, and cards alternate with radius layouts. A call must match this
     * order exactly; a swap among same-typed views compiles and binds the wrong one.
     */
    public NoAnimationListBinding(@NonNull RelativeLayout rootView, @NonNull CardView card,
            @NonNull CardView spareCard, @NonNull ImageView spareIcon, @NonNull View divider,
            @NonNull RelativeLayout panel, @NonNull NoItemAnimationRecyclerView recycler,
            @NonNull View divider2, @NonNull RelativeLayout panelB, @NonNull RelativeLayout panelC,
            @NonNull CardView cardB, @NonNull RadiusRelativeLayout radiusLayout,
            @NonNull AppUIBoldTextView boldTextOne, @NonNull CardView cardC,
            @NonNull AppUITextView textOne, @NonNull RadiusRelativeLayout radiusLayoutOne,
            @NonNull CardView cardD, @NonNull RadiusRelativeLayout radiusLayoutTwo,
            @NonNull AppUITextView textTwo, @NonNull LinearLayout linearLayout,
            @NonNull AppUIBoldTextView textA, @NonNull AppUIBoldTextView textB,
            @NonNull AppUIBoldTextView textC, @NonNull AppUITextView textThree) {
        this.rootView = rootView;
        // card comes from the second argument. The third argument, spareCard, has the same type
        // and is skipped, so shifting the arguments by one would put the wrong card here.
        this.card = card;
        this.divider = divider;
        this.panel = panel;
        this.recycler = recycler;
        this.divider2 = divider2;
        this.panelB = panelB;
        this.panelC = panelC;
        this.cardB = cardB;
        this.cardC = cardC;
        this.cardD = cardD;
        // textA, textB and textC are the last three bold arguments. They are not boldTextOne,
        // which sits between cardB and cardC.
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
    }
}
