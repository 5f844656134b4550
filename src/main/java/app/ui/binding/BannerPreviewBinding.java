/*
 * Keeps six of its thirteen constructor arguments as public final fields so callers reach those
 * views directly. The ad view, the first image view, the space, two relative layouts and both bold
 * text views are accepted and then dropped, so this object gives no access to them.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.prilaren.procamera.ad.BannerAdView;
import com.prilaren.procamera.view.ScaleImageView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.vavcomposition.serialframes.SerialFramesView;

public final class BannerPreviewBinding {
    @NonNull
    public final ScaleImageView scaleImageA;

    @NonNull
    public final ScaleImageView scaleImageB;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final SerialFramesView serialFrames;

    @NonNull
    public final RelativeLayout rootLayout;

    public BannerPreviewBinding(@NonNull RelativeLayout rootLayout, @NonNull BannerAdView adView, @NonNull ImageView imageView,
                                @NonNull ScaleImageView scaleImageOne, @NonNull ScaleImageView scaleImageTwo, @NonNull ImageView imageView2,
                                @NonNull Space space, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2,
                                @NonNull RelativeLayout containerLayout, @NonNull SerialFramesView serialFrames,
                                @NonNull AppUIBoldTextView boldTextOne, @NonNull AppUIBoldTextView boldTextTwo) {
        this.scaleImageA = scaleImageOne;
        this.scaleImageB = scaleImageTwo;
        // The field takes the second image view argument, imageView2, not the first one.
        this.imageView = imageView2;
        this.containerLayout = containerLayout;
        this.serialFrames = serialFrames;
        this.rootLayout = rootLayout;
    }
}
