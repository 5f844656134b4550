/*
 * Holds twenty-two of the twenty-six views passed to its constructor in public final fields, each
 * assigned once with no lookup or null check. Fields are named by position, not by the argument
 * they take, so the constructor's assignments are the only record of which view each field holds.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.view.XRelativelayout;
import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class ListPanelBinding {
    public final XRelativelayout rootLayout;
    public final CardView cardView;
    public final FrameLayout frameContainer;
    public final LinearLayout linearContainer;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final ImageView imageFourth;
    public final LinearLayout linearFooter;
    public final RelativeLayout relativeTop;
    public final RelativeLayout relativeMiddle;
    public final RelativeLayout relativeBottom;
    public final NoItemAnimationRecyclerView itemRecycler;
    public final RecyclerView listRecycler;
    public final Space spacer;
    public final AppUIBoldTextView titleBold;
    public final AppUITextView titleText;
    public final AppUIBoldTextView subtitleBold;
    public final AppUITextView subtitleText;
    public final AppUIBoldTextView labelBoldOne;
    public final AppUIBoldTextView labelBoldTwo;
    public final AppUIBoldTextView labelBoldThree;

    /**
     * bannerAdView, the first ImageView argument imageView, rlFlash and boldTextView are accepted
     * but not stored.
     */
    public ListPanelBinding(XRelativelayout rootView, CardView cardView,
                            BannerAdView bannerAdView, FrameLayout frameContainer,
                            LinearLayout llSwitchSmartZoom, ImageView imageView, ImageView ivLeftSmartZoom,
                            ImageView ivSwitchOverlay, ImageView ivSwitchCompositionPisma,
                            ImageView ivRightSmartZoom, LinearLayout llStabilization,
                            RelativeLayout rlShutter, RelativeLayout rlFlash,
                            RelativeLayout rlPrevious, RelativeLayout rlSmartZoom,
                            NoItemAnimationRecyclerView mLensPopList,
                            RecyclerView flashListRv, Space container,
                            AppUIBoldTextView tvFlashAuto, AppUITextView tvFlash,
                            AppUIBoldTextView tvWeb, AppUIBoldTextView boldTextView, AppUITextView tvFlashOff,
                            AppUIBoldTextView tvScreen, AppUIBoldTextView tvFlashOn,
                            AppUIBoldTextView tvLayoutBottom) {
        this.rootLayout = rootView;
        this.cardView = cardView;
        this.frameContainer = frameContainer;
        this.linearContainer = llSwitchSmartZoom;
        // imageFirst through imageFourth take the second to fifth ImageView arguments,
        // ivLeftSmartZoom to ivRightSmartZoom.
        this.imageFirst = ivLeftSmartZoom;
        this.imageSecond = ivSwitchOverlay;
        this.imageThird = ivSwitchCompositionPisma;
        this.imageFourth = ivRightSmartZoom;
        this.linearFooter = llStabilization;
        // relativeTop, relativeMiddle and relativeBottom take the first, third and fourth
        // RelativeLayout arguments. rlFlash, the second, is skipped, so relativeMiddle is
        // rlPrevious.
        this.relativeTop = rlShutter;
        this.relativeMiddle = rlPrevious;
        this.relativeBottom = rlSmartZoom;
        // itemRecycler is typed NoItemAnimationRecyclerView and listRecycler plain RecyclerView,
        // matching mLensPopList and flashListRv.
        this.itemRecycler = mLensPopList;
        this.listRecycler = flashListRv;
        // spacer takes the single Space argument, named container.
        this.spacer = container;
        // The bold fields take five of the six AppUIBoldTextView arguments in order and skip
        // boldTextView, the third. The two AppUITextView arguments, tvFlash and tvFlashOff, go to
        // titleText and subtitleText.
        this.titleBold = tvFlashAuto;
        this.titleText = tvFlash;
        this.subtitleBold = tvWeb;
        this.subtitleText = tvFlashOff;
        this.labelBoldOne = tvScreen;
        this.labelBoldTwo = tvFlashOn;
        this.labelBoldThree = tvLayoutBottom;
    }
}
