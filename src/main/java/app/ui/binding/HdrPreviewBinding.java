package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.view.HDRPreviewView;
import com.prilaren.procamera.view.ScaleImageView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.prilaren.vavcomposition.serialframes.SerialFramesView;

public final class HdrPreviewBinding {
    @NonNull
    public final HDRPreviewView hdrPreview;

    @NonNull
    public final ScaleImageView scaleImage;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RelativeLayout leftLayout;

    @NonNull
    public final RelativeLayout centerLayout;

    @NonNull
    public final RelativeLayout rightLayout;

    @NonNull
    public final SerialFramesView serialFrames;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppUIBoldTextView boldTextA;

    @NonNull
    public final AppUIBoldTextView boldTextB;

    @NonNull
    public final AppUITextView textA;

    @NonNull
    public final AppUITextView textB;

    /**
     * Only 13 of the 26 arguments are stored. Not kept: card, banner ad, imageView, imageView2,
     * linearLayout2, relativeLayout, relativeLayout2, all four medium texts, textOne and
     * boldTextC.
     */
    public HdrPreviewBinding(@NonNull RelativeLayout rootLayout,
                             @NonNull CardView cardView,
                             @NonNull BannerAdView adView,
                             @NonNull HDRPreviewView hdrPreview,
                             @NonNull ImageView imageView,
                             @NonNull ImageView imageView2,
                             @NonNull ScaleImageView scaleImage,
                             @NonNull ImageView imageView3,
                             @NonNull LinearLayout linearLayout,
                             @NonNull LinearLayout linearLayout2,
                             @NonNull RelativeLayout relativeLayout,
                             @NonNull RelativeLayout relativeLayout2,
                             @NonNull RelativeLayout leftLayout,
                             @NonNull RelativeLayout centerLayout,
                             @NonNull RelativeLayout rightLayout,
                             @NonNull SerialFramesView serialFrames,
                             @NonNull AppUIBoldTextView boldTextA,
                             @NonNull AppUIMediumTextView mediumTextOne,
                             @NonNull AppUIMediumTextView mediumTextTwo,
                             @NonNull AppUIMediumTextView mediumTextThree,
                             @NonNull AppUIMediumTextView mediumTextFour,
                             @NonNull AppUIBoldTextView boldTextB,
                             @NonNull AppUITextView textA,
                             @NonNull AppUIBoldTextView textOne,
                             @NonNull AppUIBoldTextView boldTextC,
                             @NonNull AppUITextView textB) {
        this.hdrPreview = hdrPreview;
        this.scaleImage = scaleImage;
        // imageView holds the third plain ImageView argument. The first two are dropped.
        this.imageView = imageView3;
        this.linearLayout = linearLayout;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.serialFrames = serialFrames;
        this.rootLayout = rootLayout;
        // boldTextA is the 17th argument and boldTextB the 22nd. textOne and boldTextC share their
        // type, so a misplaced bold text still compiles.
        this.boldTextA = boldTextA;
        this.boldTextB = boldTextB;
        // textA and textB are the 23rd and 26th arguments, the only AppUITextView ones.
        this.textA = textA;
        this.textB = textB;
    }

}
