package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.edit.bottompanel.EditPageBottomPanel;
import com.prilaren.procamera.edit.gesture.GestureView;
import com.prilaren.procamera.edit.gl.GLRenderView;
import com.prilaren.procamera.view.DispersionMaskView;
import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

/**
 * Edit page binding. It exposes the GL render view, dispersion mask, banner, bottom panel, two
 * pivot seek bars and the page text views.
 */
public final class EditPageBinding {
    public final RelativeLayout rootLayout;
    public final DispersionMaskView dispersionMask;
    public final BannerAdView bannerAd;
    public final GLRenderView glView;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final LinearLayout linearLayout;
    public final EditPageBottomPanel bottomPanel;
    public final RelativeLayout relativeFirst;
    public final RelativeLayout relativeSecond;
    public final RelativeLayout relativeThird;
    public final RelativeLayout relativeFourth;
    public final RelativeLayout relativeFifth;
    public final PivotSeekbar pivotFirst;
    public final PivotSeekbar pivotSecond;
    public final Space spacer;
    public final AppUIBoldTextView boldTitle;
    public final AppUITextView textFirst;
    public final AppUITextView textSecond;
    public final AppUIMediumTextView mediumFirst;
    public final AppUIMediumTextView mediumSecond;
    public final AppUIMediumTextView mediumThird;

    /**
     * Arguments are positional. There are eight ImageView and six RelativeLayout arguments besides
     * rootView, so a swap among them at a call site compiles and binds the wrong view.
     */
    public EditPageBinding(RelativeLayout rootView, DispersionMaskView dispersionMaskView,
                           GestureView mGestureView, BannerAdView bannerAdView,
                           GLRenderView glView, ImageView lutImage,
                           ImageView ivAdjustImage, ImageView ivBeericon,
                           ImageView ivDispersionMask, ImageView mEditAdjustImage,
                           ImageView mEditDisperseImage,
                           ImageView watermarkIconImg, ImageView ivHighlight,
                           LinearLayout mImpressPopLayout, RelativeLayout rlRoot,
                           EditPageBottomPanel llBottom, RelativeLayout rlMain,
                           RelativeLayout rlMenu, RelativeLayout rlFilter,
                           RelativeLayout rlAdjust, RelativeLayout rlCrop,
                           PivotSeekbar pivotHorizontalPivotSeekbar,
                           PivotSeekbar topBar, Space llVideoDetailContent,
                           AppUIBoldTextView tvPlvo, AppUITextView tvAutoCropPlus15Day,
                           AppUITextView tvSaveQuicklUnknown, AppUIBoldTextView boldTextView,
                           AppUIMediumTextView tvUnobtrusiveCcmText,
                           AppUIMediumTextView tvPlus15DayPaid,
                           AppUIMediumTextView tvAutoBottomGrey) {
        this.rootLayout = rootView;
        this.dispersionMask = dispersionMaskView;
        this.bannerAd = bannerAdView;
        this.glView = glView;
        // imageFirst through imageThird take ivBeericon, mEditAdjustImage and mEditDisperseImage,
        // the third, fifth and sixth ImageView arguments.
        this.imageFirst = ivBeericon;
        this.imageSecond = mEditAdjustImage;
        this.imageThird = mEditDisperseImage;
        this.linearLayout = mImpressPopLayout;
        // bottomPanel takes llBottom, typed EditPageBottomPanel.
        this.bottomPanel = llBottom;
        // relativeFirst through relativeFifth take rlMain to rlCrop in order. rlRoot, which comes
        // before llBottom, is not one of them.
        this.relativeFirst = rlMain;
        this.relativeSecond = rlMenu;
        this.relativeThird = rlFilter;
        this.relativeFourth = rlAdjust;
        this.relativeFifth = rlCrop;
        // pivotSecond takes topBar, the second PivotSeekbar argument.
        this.pivotFirst = pivotHorizontalPivotSeekbar;
        this.pivotSecond = topBar;
        this.spacer = llVideoDetailContent;
        // boldTitle takes tvPlvo. The later boldTextView argument does not become a field.
        this.boldTitle = tvPlvo;
        this.textFirst = tvAutoCropPlus15Day;
        this.textSecond = tvSaveQuicklUnknown;
        // The three medium text fields follow argument order.
        this.mediumFirst = tvUnobtrusiveCcmText;
        this.mediumSecond = tvPlus15DayPaid;
        this.mediumThird = tvAutoBottomGrey;
    }
}
