/*
 * Holds a constraint-layout root and one image. Of the two ImageView arguments only the first,
 * image, is stored, so their order decides which view callers reach.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class ImageTextBinding2 {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    public ImageTextBinding2(@NonNull ConstraintLayout rootView,
            @NonNull ImageView image, @NonNull ImageView imageView,
            @NonNull AppUIMediumTextView mediumText) {
        this.rootView = rootView;
        this.image = image;
    }
}
