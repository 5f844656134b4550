/*
 * Holds the views of a square tile: the square root layout, a frame, an image, a selection border
 * layout, a rounded layout and a title. Six of the seven constructor arguments become fields, and
 * the RadiusView argument is dropped.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.album.SquareConstraintLayout;
import com.prilaren.procamera.view.RadiusRelativeLayout;
import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

/**
 * The first argument is stored as squareLayout. selectBorderLayout is the fifth argument, a
 * RelativeLayout, so field names do not follow argument position.
 */
public final class SquareTileBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RadiusRelativeLayout radiusLayout;

    @NonNull
    public final RelativeLayout selectBorderLayout;

    @NonNull
    public final SquareConstraintLayout squareLayout;

    @NonNull
    public final AppUIBoldTextView titleText;

    public SquareTileBinding(@NonNull SquareConstraintLayout squareLayout, @NonNull FrameLayout frameLayout,
                             @NonNull ImageView imageView, @NonNull RadiusView radiusView, @NonNull RelativeLayout selectBorderLayout,
                             @NonNull RadiusRelativeLayout radiusLayout, @NonNull AppUIBoldTextView titleText) {
        this.squareLayout = squareLayout;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        // selectBorderLayout and radiusLayout come from the fifth and sixth arguments. The fourth
        // argument, a RadiusView, sits between the image and the border and is skipped.
        this.selectBorderLayout = selectBorderLayout;
        this.radiusLayout = radiusLayout;
        this.titleText = titleText;
    }

}
