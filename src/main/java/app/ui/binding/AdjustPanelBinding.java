/*
 * Gives callers typed access to the views of an adjust panel, so they can use fields instead of
 * repeated lookups. The caller finds every view and passes them to the single constructor in a
 * fixed order. The constructor copies a subset into final fields and does no lookup or validation
 * of its own, so each field holds exactly the reference it was passed, null included.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.MainAdjustView;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class AdjustPanelBinding {
    public final ImageView iconImage;

    public final View dividerView;

    public final RelativeLayout topLayout;

    public final ConstraintLayout contentLayout;

    public final MainAdjustView firstAdjustView;

    public final MainAdjustView secondAdjustView;

    public final MainAdjustView thirdAdjustView;

    public final MainAdjustView fourthAdjustView;

    public final RelativeLayout bottomLayout;

    public final LinearLayout toolbarLayout;

    public final RecyclerView firstRecycler;

    public final RecyclerView secondRecycler;

    public final ImageView closeImage;

    public final RoundView roundView;

    public final AppUITextView titleText;

    public final AppUIBoldTextView valueText;

    /**
     * Arguments are matched by position only, and neighbours share types (four RelativeLayouts,
     * two RecyclerViews, four MainAdjustViews), so swapping two of them still compiles but binds
     * the wrong view to a field.
     */
    public AdjustPanelBinding(RelativeLayout rootView,
                              ImageView dragBar,
                              ImageView one,
                              LinearLayout linearLayout,
                              View view,
                              RelativeLayout relativeLayout,
                              RelativeLayout relativeLayoutTwo,
                              ConstraintLayout constraintLayout,
                              MainAdjustView firstAdjustView,
                              MainAdjustView secondAdjustView,
                              MainAdjustView thirdAdjustView,
                              MainAdjustView fourthAdjustView,
                              RelativeLayout topLayout,
                              LinearLayout llAdjustStart,
                              RotateSeekBar seekBar,
                              RecyclerView toolbar,
                              RecyclerView typeRecycler,
                              Space topSpaceTwoOne,
                              ImageView closeImage,
                              RoundView vRatioUndef,
                              AppUITextView titleText,
                              AppUIBoldTextView valueText) {
        // The topLayout field takes the relativeLayout argument, which is the sixth parameter, not
        // the parameter named topLayout.
        this.topLayout = relativeLayout;
        this.iconImage = one;
        this.dividerView = view;
        this.contentLayout = constraintLayout;
        this.firstAdjustView = firstAdjustView;
        this.secondAdjustView = secondAdjustView;
        this.thirdAdjustView = thirdAdjustView;
        this.fourthAdjustView = fourthAdjustView;
        // bottomLayout takes the parameter named topLayout, which is the thirteenth argument.
        this.bottomLayout = topLayout;
        this.toolbarLayout = llAdjustStart;
        // firstRecycler is fed by the toolbar argument and secondRecycler by typeRecycler, in that
        // order.
        this.firstRecycler = toolbar;
        this.secondRecycler = typeRecycler;
        this.closeImage = closeImage;
        this.roundView = vRatioUndef;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}
