package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class IconLabelBinding {
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final AppUIBoldTextView labelText;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Argument order is root, image, text. The image becomes iconImage and the bold text becomes
     * labelText.
     */
    public IconLabelBinding(@NonNull RelativeLayout rootLayout,
                            @NonNull ImageView imageView,
                            @NonNull AppUIBoldTextView boldText) {
        this.rootLayout = rootLayout;
        this.iconImage = imageView;
        this.labelText = boldText;
    }

}
