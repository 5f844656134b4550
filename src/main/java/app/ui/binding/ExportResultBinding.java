package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.edit.export.ExportFinishShareView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ExportResultBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final LinearLayout shareListLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final ExportFinishShareView firstShareView;

    @NonNull
    public final ExportFinishShareView secondShareView;

    @NonNull
    public final ExportFinishShareView thirdShareView;

    @NonNull
    public final ExportFinishShareView fourthShareView;

    @NonNull
    public final ExportFinishShareView fifthShareView;

    @NonNull
    public final RoundedImageView roundImage;

    @NonNull
    public final AppUIBoldTextView titleText;

    /**
     * Not stored: the banner ad view, imageView2, the RelativeLayout passed before
     * containerLayout, and extraShareView. All share views share one type, so their position alone
     * decides which field each one fills.
     */
    public ExportResultBinding(@NonNull RelativeLayout rootLayout,
                               @NonNull BannerAdView adView,
                               @NonNull ImageView imageView,
                               @NonNull RoundedImageView roundImage,
                               @NonNull ImageView imageView2,
                               @NonNull ImageView previewImage,
                               @NonNull LinearLayout shareListLayout,
                               @NonNull LinearLayout actionLayout,
                               @NonNull RelativeLayout relativeLayout,
                               @NonNull RelativeLayout containerLayout,
                               @NonNull ExportFinishShareView firstShareView,
                               @NonNull ExportFinishShareView secondShareView,
                               @NonNull ExportFinishShareView thirdShareView,
                               @NonNull ExportFinishShareView extraShareView,
                               @NonNull ExportFinishShareView fourthShareView,
                               @NonNull ExportFinishShareView fifthShareView,
                               @NonNull AppUIBoldTextView titleText) {
        this.rootLayout = rootLayout;
        // imageView is the first plain ImageView argument, and previewImage is the third.
        this.imageView = imageView;
        this.roundImage = roundImage;
        this.previewImage = previewImage;
        this.shareListLayout = shareListLayout;
        this.actionLayout = actionLayout;
        this.containerLayout = containerLayout;
        this.firstShareView = firstShareView;
        this.secondShareView = secondShareView;
        this.thirdShareView = thirdShareView;
        // extraShareView sits between the third and fourth share arguments and is skipped.
        // fourthShareView is therefore the fifth share argument, and fifthShareView the sixth.
        this.fourthShareView = fourthShareView;
        this.fifthShareView = fifthShareView;
        this.titleText = titleText;
    }

}
