/*
 * Holds final references to the views of a scrolling banner layout: a relative-layout root with an
 * icon, a panel, a linear layout, a RecyclerView, a ScrollView and four plain or bold text views.
 * Nothing here inflates or looks views up. Whoever calls the constructor must already have found
 * every view. Of the seventeen views passed in, the constructor stores eleven in fields.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class BannerScrollBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final AppUITextView textA;

    @NonNull
    public final AppUIBoldTextView boldTextA;

    @NonNull
    public final AppUITextView textB;

    @NonNull
    public final AppUIBoldTextView boldTextB;

    @NonNull
    public final AppUIBoldTextView boldTextC;

    /**
     * Several arguments share a type: three AppUITextView and three AppUIBoldTextView. A caller
     * that swaps two of them still compiles but binds the wrong view, so the call must follow this
     * exact order.
     */
    public BannerScrollBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardView, @NonNull BannerAdView bannerAdView,
            @NonNull ImageView image, @NonNull ImageView icon,
            @NonNull LinearLayout panelA, @NonNull RelativeLayout panelB,
            @NonNull RelativeLayout panel, @NonNull LinearLayout linear,
            @NonNull RecyclerView recycler, @NonNull ScrollView scroll,
            @NonNull AppUITextView textA, @NonNull AppUIBoldTextView boldTextA,
            @NonNull AppUITextView textB, @NonNull AppUITextView textC,
            @NonNull AppUIBoldTextView boldTextB, @NonNull AppUIBoldTextView boldTextC) {
        this.rootView = rootView;
        this.icon = icon;
        this.panel = panel;
        this.linear = linear;
        this.recycler = recycler;
        this.scroll = scroll;
        this.textA = textA;
        this.boldTextA = boldTextA;
        this.textB = textB;
        this.boldTextB = boldTextB;
        this.boldTextC = boldTextC;
    }
}
