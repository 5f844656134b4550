/*
 * Holds the views of a panel built around FujiWbsLayout: a selected-filter icon and its layout, a
 * divider, two panels, a container, two RecyclerView lists, a turn-auto image, a RoundView and
 * four text views. The constructor takes twenty views and stores fifteen, many under field names
 * that differ from their argument names. rootView is not stored, so no field gives the outer
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.function.fuji.FujiWbsLayout;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.view.RoundView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class WbsPanelBinding {
    @NonNull
    public final FujiWbsLayout wbsLayout;

    @NonNull
    public final ImageView selFilterIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RelativeLayout selFilterIconLayout;

    @NonNull
    public final LinearLayout linearPanel;

    @NonNull
    public final RecyclerView featureList;

    @NonNull
    public final RecyclerView filterList;

    @NonNull
    public final ImageView turnAuto;

    @NonNull
    public final RoundView roundView;

    @NonNull
    public final AppUITextView toastText;

    @NonNull
    public final AppUIBoldTextView boldText;

    @NonNull
    public final AppUITextView descText;

    @NonNull
    public final AppUIMediumTextView mediumText;

    /**
     * The dropped arguments are imageView, rotateSeekBar and the two spaces. Every other view is
     * kept.
     */
    public WbsPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull FujiWbsLayout wbsLayout, @NonNull ImageView imageView,
            @NonNull ImageView imageA, @NonNull View divider,
            @NonNull RelativeLayout panel, @NonNull ConstraintLayout container,
            @NonNull RelativeLayout panelB, @NonNull LinearLayout linearPanel,
            @NonNull RotateSeekBar rotateSeekBar, @NonNull RecyclerView listA,
            @NonNull RecyclerView listB, @NonNull Space spaceOne,
            @NonNull Space spaceTwo, @NonNull ImageView imageB,
            @NonNull RoundView roundView, @NonNull AppUITextView textA,
            @NonNull AppUIBoldTextView boldText, @NonNull AppUITextView textB,
            @NonNull AppUIMediumTextView mediumText) {
        this.wbsLayout = wbsLayout;
        // selFilterIcon takes the second ImageView argument, imageA, not the first one.
        this.selFilterIcon = imageA;
        this.divider = divider;
        this.panel = panel;
        this.container = container;
        // selFilterIconLayout comes from panelB, the third RelativeLayout argument after rootView
        // and panel.
        this.selFilterIconLayout = panelB;
        this.linearPanel = linearPanel;
        // featureList is the first list argument and filterList the second. Both are RecyclerView,
        // so swapping them at a call site compiles but exchanges the two lists.
        this.featureList = listA;
        this.filterList = listB;
        // turnAuto is the last ImageView argument, imageB, which comes after the two spaces.
        this.turnAuto = imageB;
        this.roundView = roundView;
        // The two AppUITextView arguments map by position: textA becomes toastText and textB
        // becomes descText, with the bold text between them in the argument list.
        this.toastText = textA;
        this.boldText = boldText;
        this.descText = textB;
        this.mediumText = mediumText;
    }
}
