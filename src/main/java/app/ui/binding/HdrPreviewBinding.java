/*
 * Inflates the HDR preview screen and exposes the views a caller drives. These are the preview
 * view, the layouts with ids rl_hdr_back, rl_hdr_index and rl_hdr_save, and the guide's frames and
 * texts. inflate looks up twenty-five children by id and passes them, with the root, to a
 * twenty-six-argument constructor whose order must line up with the ids one for one. The
 * constructor keeps thirteen of them as fields and discards the rest. getRoot hands back the
 * inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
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
import com.risingcabbage.hd.camera.cn.R;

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
        // Only thirteen arguments become fields. imageView takes the eighth argument, imageView3,
        // not the first image view, and linearLayout takes the first LinearLayout. boldTextA and
        // boldTextB are the seventeenth and twenty-second arguments. The card view, the ad view,
        // the four medium texts, textOne, boldTextC and the other images and layouts are dropped.
        this.hdrPreview = hdrPreview;
        this.scaleImage = scaleImage;
        this.imageView = imageView3;
        this.linearLayout = linearLayout;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.serialFrames = serialFrames;
        this.rootLayout = rootLayout;
        this.boldTextA = boldTextA;
        this.boldTextB = boldTextB;
        this.textA = textA;
        this.textB = textB;
    }

    public static HdrPreviewBinding inflate(LayoutInflater inflater) {
        // The null parent with attach false returns the root unattached, and the root element's
        // layout_ attributes are not resolved against any parent.
        View root = inflater.inflate(R.layout.activity_hdr_preview, null, false);
        // Each id feeds the parameter at the same position. cv_hdr_guide fills the card view,
        // iv_hdr_back fills imageView3 and so the imageView field, tv_hdr_save fills boldTextA,
        // tv_hdr_guide_title fills boldTextB, tv_hdr_index fills textA and tv_hdr_guide fills
        // textB. Moving one lookup shifts every later view into a different parameter. Where the
        // types differ, the inferred findViewById type throws ClassCastException. An id missing
        // from the layout passes null unchecked.
        return new HdrPreviewBinding((RelativeLayout) root,
                root.findViewById(R.id.cv_hdr_guide),
                root.findViewById(R.id.banner_ad_view),
                root.findViewById(R.id.hdr_preview),
                root.findViewById(R.id.iv_hdr_unused_a),
                root.findViewById(R.id.iv_hdr_unused_b),
                root.findViewById(R.id.siv_hdr_unused),
                root.findViewById(R.id.iv_hdr_back),
                root.findViewById(R.id.ll_hdr_guide),
                root.findViewById(R.id.ll_hdr_unused),
                root.findViewById(R.id.rl_hdr_top),
                root.findViewById(R.id.rl_hdr_unused),
                root.findViewById(R.id.rl_hdr_back),
                root.findViewById(R.id.rl_hdr_index),
                root.findViewById(R.id.rl_hdr_save),
                root.findViewById(R.id.sfv_hdr_guide),
                root.findViewById(R.id.tv_hdr_save),
                root.findViewById(R.id.tv_hdr_unused_a),
                root.findViewById(R.id.tv_hdr_unused_b),
                root.findViewById(R.id.tv_hdr_unused_c),
                root.findViewById(R.id.tv_hdr_unused_d),
                root.findViewById(R.id.tv_hdr_guide_title),
                root.findViewById(R.id.tv_hdr_index),
                root.findViewById(R.id.tv_hdr_unused_e),
                root.findViewById(R.id.tv_hdr_unused_f),
                root.findViewById(R.id.tv_hdr_guide));
    }

    /**
     * Returns the root stored by the constructor, which is the view inflated from
     * activity_hdr_preview.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
