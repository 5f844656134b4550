package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.album.VideoPreviewViewNew;
import com.prilaren.procamera.edit.export.ExportFinishShareView;
import com.prilaren.procamera.view.ProgressBarView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class PlayerPanelBinding {
    @NonNull
    public final ConstraintLayout constraintContainer;

    @NonNull
    public final ProgressBarView progressBar;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final RoundedImageView roundCover;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RelativeLayout innerLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ExportFinishShareView shareView1;

    @NonNull
    public final ExportFinishShareView shareView2;

    @NonNull
    public final ExportFinishShareView shareView3;

    @NonNull
    public final ExportFinishShareView shareView4;

    @NonNull
    public final ExportFinishShareView shareView5;

    @NonNull
    public final VideoPreviewViewNew videoPreview;

    @NonNull
    public final AppUITextView subtitleText;

    @NonNull
    public final AppUIBoldTextView titleText;

    /**
     * Of 21 arguments, these are not stored: the banner ad view, imageView3, the RelativeLayout
     * passed before innerLayout, and the fourth share view. Fields are filled by argument
     * position, not by matching names.
     */
    public PlayerPanelBinding(@NonNull RelativeLayout rootLayout,
                              @NonNull BannerAdView adView,
                              @NonNull ImageView imageView,
                              @NonNull ImageView imageView2,
                              @NonNull RoundedImageView roundCover,
                              @NonNull ImageView imageView3,
                              @NonNull ImageView imageView4,
                              @NonNull LinearLayout actionLayout,
                              @NonNull ConstraintLayout constraintContainer,
                              @NonNull ProgressBarView progressBar,
                              @NonNull RelativeLayout relativeLayout,
                              @NonNull RelativeLayout innerLayout,
                              @NonNull ExportFinishShareView shareView1,
                              @NonNull ExportFinishShareView shareView2,
                              @NonNull ExportFinishShareView shareView3,
                              @NonNull ExportFinishShareView shareView4,
                              @NonNull ExportFinishShareView shareView5,
                              @NonNull ExportFinishShareView shareView6,
                              @NonNull AppUIBoldTextView titleText,
                              @NonNull AppUITextView subtitleText,
                              @NonNull VideoPreviewViewNew videoPreview) {
        this.rootLayout = rootLayout;
        // The first two ImageView arguments become backgroundImage and coverImage.
        this.backgroundImage = imageView;
        this.coverImage = imageView2;
        this.roundCover = roundCover;
        // The imageView field takes imageView4, and imageView3 is skipped.
        this.imageView = imageView4;
        this.actionLayout = actionLayout;
        this.constraintContainer = constraintContainer;
        this.progressBar = progressBar;
        this.innerLayout = innerLayout;
        this.shareView1 = shareView1;
        this.shareView2 = shareView2;
        this.shareView3 = shareView3;
        // The share fields have a gap. shareView4 holds the fifth share argument and shareView5
        // the sixth, while the fourth share argument is dropped. All six share one type, so
        // reordering them still compiles.
        this.shareView4 = shareView5;
        this.shareView5 = shareView6;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.videoPreview = videoPreview;
    }

}
