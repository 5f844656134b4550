/*
 * Keeps seventeen of the thirty-three views passed to its constructor in public final fields, each
 * set once with no lookup or null check. Fields are named by type and position, so the
 * constructor's assignments are the only record of which argument each one holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.RadiusRelativeLayout;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class MenuListBinding {
    public final RelativeLayout relativeRoot;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final NoItemAnimationRecyclerView recyclerFirst;
    public final NoItemAnimationRecyclerView recyclerSecond;
    public final NoItemAnimationRecyclerView recyclerThird;
    public final CardView cardFirst;
    public final RadiusRelativeLayout radiusLayout;
    public final CardView cardSecond;
    public final AppUITextView textFirst;
    public final AppUITextView textSecond;
    public final AppUITextView textThird;
    public final AppUITextView textFourth;
    public final AppUITextView textFifth;
    public final AppUITextView textSixth;
    public final AppUITextView textSeventh;
    public final AppUITextView textEighth;

    /**
     * Dropped: every bold text argument (tvFcbVideo, tv10 and tvRecommendedSavedPools), the four
     * RelativeLayout arguments after rootView, rlMainTableLayout, timerSelectCurveDiameter,
     * ivBack, and four of the five RadiusRelativeLayout arguments.
     */
    public MenuListBinding(RelativeLayout rootView, AppUIBoldTextView tvFcbVideo,
                           RadiusRelativeLayout llHighestTable, ImageView ivTimerChoice,
                           ImageView ivBac5,
                           ImageView ivBack, RelativeLayout llSeekBar,
                           RelativeLayout rlCardFirst, LinearLayout rlMainTableLayout,
                           RelativeLayout loi1, RelativeLayout scrollSurface,
                           NoItemAnimationRecyclerView rvVideoResolution,
                           NoItemAnimationRecyclerView mOverlayOpacity,
                           NoItemAnimationRecyclerView mRatio, View timerSelectCurveDiameter,
                           RadiusRelativeLayout savedOsloValley, CardView cvPhotos,
                           RadiusRelativeLayout cvExternalVideos,
                           AppUIBoldTextView tv10, RadiusRelativeLayout rlFcm,
                           AppUITextView mScaleSliderValue, CardView cvQrCode,
                           RadiusRelativeLayout rlNewVideo, AppUITextView tvVideo,
                           AppUITextView tvFifth, AppUITextView tvHighestClick,
                           AppUITextView tvScreenNum, AppUITextView tvLeftCommonLight,
                           AppUITextView tvInPercent, AppUITextView tvBackingPlate,
                           AppUITextView tvFreefcmPlanNumber,
                           AppUITextView tvRecommendedVrLibrary,
                           AppUIBoldTextView tvRecommendedSavedPools) {
        this.relativeRoot = rootView;
        // imageFirst and imageSecond take the first two of the three ImageView arguments,
        // ivTimerChoice and ivBac5.
        this.imageFirst = ivTimerChoice;
        this.imageSecond = ivBac5;
        this.recyclerFirst = rvVideoResolution;
        this.recyclerSecond = mOverlayOpacity;
        this.recyclerThird = mRatio;
        this.cardFirst = cvPhotos;
        // radiusLayout takes rlFcm, the fourth of the five RadiusRelativeLayout arguments. Both
        // CardView arguments, cvPhotos and cvQrCode, become fields.
        this.radiusLayout = rlFcm;
        this.cardSecond = cvQrCode;
        // textFirst to textEighth take the second through ninth AppUITextView arguments.
        // mScaleSliderValue, the first, and tvRecommendedVrLibrary, the last, are not kept.
        this.textFirst = tvVideo;
        this.textSecond = tvFifth;
        this.textThird = tvHighestClick;
        this.textFourth = tvScreenNum;
        this.textFifth = tvLeftCommonLight;
        this.textSixth = tvInPercent;
        this.textSeventh = tvBackingPlate;
        this.textEighth = tvFreefcmPlanNumber;
    }
}
