/*
 * Holds the views of a screen built around a PanoramaProgressView: four image views, a
 * RoundedImageView, left and right panels, a title text and a divider. The root layout and the
 * view argument are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.function.pano.PanoramaProgressView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class PanoramaBinding {
    @NonNull
    public final ImageView topImage;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final RoundedImageView roundedImage;

    @NonNull
    public final ImageView sideImage;

    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final PanoramaProgressView progressView;

    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final RelativeLayout rightPanel;

    @NonNull
    public final AppUITextView titleText;

    @NonNull
    public final View divider;

    /**
     * Four plain ImageView arguments share one type, so top, bottom, side and center are told
     * apart only by position. The last two arguments are both plain View, so likewise only their
     * order separates divider from the unstored view.
     */
    public PanoramaBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView topImage, @NonNull ImageView bottomImage,
            @NonNull RoundedImageView roundedImage, @NonNull ImageView sideImage,
            @NonNull ImageView centerImage, @NonNull PanoramaProgressView progressView,
            @NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel,
            @NonNull AppUITextView titleText, @NonNull View view, @NonNull View divider) {
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.roundedImage = roundedImage;
        this.sideImage = sideImage;
        this.centerImage = centerImage;
        this.progressView = progressView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        // divider takes the last argument, not the View just before it.
        this.divider = divider;
    }
}
