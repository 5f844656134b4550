/*
 * Holds the views of a panel with three linear sections, left and right panels, three
 * ProModeMenuItemView items and three dividers. The constructor takes thirty-two views, sixteen of
 * them bold text views, and keeps eleven. The root, the constraint layout, the spaces, the image
 * and all the texts are not stored. Unlike the other bindings here that take spaces, the Space
 * type in this file is android.widget.Space, so callers must pass that class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class ProModePanelBinding2 {
    @NonNull
    public final LinearLayout panelA;

    @NonNull
    public final LinearLayout panelB;

    @NonNull
    public final LinearLayout panelC;

    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final RelativeLayout rightPanel;

    @NonNull
    public final ProModeMenuItemView itemA;

    @NonNull
    public final ProModeMenuItemView itemB;

    @NonNull
    public final ProModeMenuItemView itemC;

    @NonNull
    public final View dividerA;

    @NonNull
    public final View dividerB;

    @NonNull
    public final View dividerC;

    /**
     * The sixteen bold text arguments share one type and are split by imageOne after the fifth. A
     * caller that swaps or shifts two of them still compiles as long as the count matches. Only
     * the item, panel and divider arguments reach fields, so the text order affects nothing stored
     * here.
     */
    public ProModePanelBinding2(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout panelA,
            @NonNull LinearLayout panelB, @NonNull LinearLayout panelC,
            @NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel,
            @NonNull ProModeMenuItemView itemA, @NonNull ProModeMenuItemView itemB,
            @NonNull ProModeMenuItemView itemC, @NonNull Space spaceOne, @NonNull Space spaceTwo,
            @NonNull AppUIBoldTextView textOne, @NonNull AppUIBoldTextView textTwo,
            @NonNull AppUIBoldTextView textThree, @NonNull AppUIBoldTextView textFour,
            @NonNull AppUIBoldTextView textFive, @NonNull ImageView imageOne,
            @NonNull AppUIBoldTextView textSix, @NonNull AppUIBoldTextView textSeven,
            @NonNull AppUIBoldTextView textEight, @NonNull AppUIBoldTextView textNine,
            @NonNull AppUIBoldTextView textTen, @NonNull AppUIBoldTextView textEleven,
            @NonNull AppUIBoldTextView textTwelve, @NonNull AppUIBoldTextView textThirteen,
            @NonNull AppUIBoldTextView textFourteen, @NonNull AppUIBoldTextView textFifteen,
            @NonNull AppUIBoldTextView textSixteen, @NonNull View dividerA,
            @NonNull View dividerB, @NonNull View dividerC) {
        this.panelA = panelA;
        this.panelB = panelB;
        this.panelC = panelC;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        // itemA to itemC are stored in argument order. A caller that passes the menu items in a
        // different order changes which view each field names.
        this.itemA = itemA;
        this.itemB = itemB;
        this.itemC = itemC;
        // The three dividers are the last three arguments and are stored in order.
        this.dividerA = dividerA;
        this.dividerB = dividerB;
        this.dividerC = dividerC;
    }
}
