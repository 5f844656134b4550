/*
 * Keeps only the image view and the bold text view of an item. The root and inner RelativeLayout
 * arguments are accepted but not stored, so this object offers no way back to its root.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class ImageTextBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AppUIBoldTextView boldText;

    public ImageTextBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout,
                            @NonNull AppUIBoldTextView boldText) {
        this.imageView = imageView;
        this.boldText = boldText;
    }

}
