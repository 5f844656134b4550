/*
 * Holds references to an edit panel's views under a RelativeLayout root: tab images, section
 * icons, LinearLayout and RelativeLayout containers, and eleven RecyclerViews. It has no inflate
 * or bind method. The caller finds each view and passes it to the constructor, which copies the
 * references into public final fields without any null check, so each field is exactly what was
 * passed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class EditPanelBinding {
    public final RelativeLayout rootLayout;

    public final ConstraintLayout contentLayout;

    /**
     * rbTab1 to rbTab8 and rbTab10 are plain ImageViews, each taken from the constructor parameter
     * with the same name.
     */
    public final ImageView rbTab1;

    public final ImageView rbTab2;

    public final ImageView rbTab3;

    public final ImageView rbTab4;

    public final ImageView rbTab5;

    public final ImageView rbTab6;

    public final ImageView rbTab7;

    public final ImageView rbTab8;

    public final ImageView rbTab10;

    /**
     * adjustIcon through cropIcon, plus startIcon and endIcon, come from the parameters of the
     * same names. In the parameter list, ratioIcon and spareIcon sit between cropIcon and
     * startIcon.
     */
    public final ImageView adjustIcon;

    public final ImageView effectIcon;

    public final ImageView maskIcon;

    public final ImageView overlayIcon;

    public final ImageView frameIcon;

    public final ImageView decorateIcon;

    public final ImageView cropIcon;

    public final ImageView startIcon;

    public final ImageView endIcon;

    /**
     * The ll and rl prefixes do not fix the type. rlNon and rlOverlay are LinearLayouts, while the
     * other rl fields are RelativeLayouts.
     */
    public final LinearLayout llAdjust;

    public final LinearLayout llEffect;

    public final LinearLayout llMask;

    public final LinearLayout llOverlay;

    public final LinearLayout llFrame;

    public final RelativeLayout rlDecorate;

    public final RelativeLayout rlCrop;

    public final RelativeLayout rlRatio;

    public final RelativeLayout rlAdjust;

    public final LinearLayout rlNon;

    public final RelativeLayout rlEffect;

    public final RelativeLayout rlMask;

    public final LinearLayout rlOverlay;

    public final RelativeLayout rlFrame;

    public final RelativeLayout rlDecorateTab;

    public final RelativeLayout rlRatioOne;

    public final RecyclerView adjustRecycler;

    public final RecyclerView effectRecycler;

    public final RecyclerView maskRecycler;

    public final RecyclerView overlayRecycler;

    public final RecyclerView frameRecycler;

    /**
     * Typed RecyclerView like its ten neighbours. It receives the sixth of the eleven consecutive
     * RecyclerView arguments.
     */
    public final RecyclerView orientationViewPager;

    public final RecyclerView flipRecycler;

    public final RecyclerView turnRoundRecycler;

    public final RecyclerView stretchRecycler;

    public final RecyclerView decorateRecycler;

    public final RecyclerView ratioRecycler;

    /**
     * titleText is the AppUITextView argument. The AppUIBoldTextView menuTitle passed just before
     * it has a different type, so swapping the two fails to compile.
     */
    public final AppUITextView titleText;

    public final View dividerView;

    /**
     * Twenty-two ImageView parameters run in a row: the eleven tab images, then the eleven icons.
     * The tab order is not numeric: rbTab9 comes third, and rbTab11 comes before rbTab10. The
     * compiler cannot tell same-typed arguments apart, so callers must follow this exact order or
     * views land in the wrong fields.
     */
    public EditPanelBinding(RelativeLayout rootView,
                            ConstraintLayout constraintLayout,
                            ImageView rbTab1,
                            ImageView rbTab2,
                            ImageView rbTab9,
                            ImageView rbTab3,
                            ImageView rbTab4,
                            ImageView rbTab5,
                            ImageView rbTab6,
                            ImageView rbTab7,
                            ImageView rbTab8,
                            ImageView rbTab11,
                            ImageView rbTab10,
                            ImageView adjustIcon,
                            ImageView effectIcon,
                            ImageView maskIcon,
                            ImageView overlayIcon,
                            ImageView frameIcon,
                            ImageView decorateIcon,
                            ImageView cropIcon,
                            ImageView ratioIcon,
                            ImageView spareIcon,
                            ImageView startIcon,
                            ImageView endIcon,
                            LinearLayout llAdjust,
                            LinearLayout llEffect,
                            LinearLayout llMask,
                            LinearLayout rlContent,
                            LinearLayout llOverlay,
                            LinearLayout llFrame,
                            RelativeLayout rlDecorate,
                            RelativeLayout rlCrop,
                            RelativeLayout rlRatio,
                            RelativeLayout rlAdjust,
                            LinearLayout rlNon,
                            RelativeLayout rlEffect,
                            RelativeLayout rlMask,
                            LinearLayout rlOverlay,
                            RelativeLayout rlFrame,
                            RelativeLayout rlDecorateTab,
                            RelativeLayout rlRatioOne,
                            RecyclerView adjustRecycler,
                            RecyclerView effectRecycler,
                            RecyclerView maskRecycler,
                            RecyclerView overlayRecycler,
                            RecyclerView frameRecycler,
                            RecyclerView orientationViewPager,
                            RecyclerView flipRecycler,
                            RecyclerView turnRoundRecycler,
                            RecyclerView stretchRecycler,
                            RecyclerView decorateRecycler,
                            RecyclerView ratioRecycler,
                            Space space,
                            AppUIBoldTextView menuTitle,
                            AppUITextView titleText,
                            View dividerView) {
        this.rootLayout = rootView;
        this.contentLayout = constraintLayout;
        this.rbTab1 = rbTab1;
        this.rbTab2 = rbTab2;
        this.rbTab3 = rbTab3;
        this.rbTab4 = rbTab4;
        this.rbTab5 = rbTab5;
        this.rbTab6 = rbTab6;
        this.rbTab7 = rbTab7;
        this.rbTab8 = rbTab8;
        this.rbTab10 = rbTab10;
        this.adjustIcon = adjustIcon;
        this.effectIcon = effectIcon;
        this.maskIcon = maskIcon;
        this.overlayIcon = overlayIcon;
        this.frameIcon = frameIcon;
        this.decorateIcon = decorateIcon;
        this.cropIcon = cropIcon;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        // The six LinearLayout parameters from llAdjust to llFrame are consecutive, with rlContent
        // fourth between llMask and llOverlay. That makes llOverlay the fifth and llFrame the
        // sixth.
        this.llAdjust = llAdjust;
        this.llEffect = llEffect;
        this.llMask = llMask;
        this.llOverlay = llOverlay;
        this.llFrame = llFrame;
        this.rlDecorate = rlDecorate;
        this.rlCrop = rlCrop;
        this.rlRatio = rlRatio;
        this.rlAdjust = rlAdjust;
        this.rlNon = rlNon;
        this.rlEffect = rlEffect;
        this.rlMask = rlMask;
        this.rlOverlay = rlOverlay;
        this.rlFrame = rlFrame;
        this.rlDecorateTab = rlDecorateTab;
        this.rlRatioOne = rlRatioOne;
        // The eleven RecyclerView parameters are also consecutive, and each field takes the
        // parameter of the same name. The caller's argument order is what decides which list ends
        // up in which field.
        this.adjustRecycler = adjustRecycler;
        this.effectRecycler = effectRecycler;
        this.maskRecycler = maskRecycler;
        this.overlayRecycler = overlayRecycler;
        this.frameRecycler = frameRecycler;
        this.orientationViewPager = orientationViewPager;
        this.flipRecycler = flipRecycler;
        this.turnRoundRecycler = turnRoundRecycler;
        this.stretchRecycler = stretchRecycler;
        this.decorateRecycler = decorateRecycler;
        this.ratioRecycler = ratioRecycler;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

}
