/*
 * Keeps the root and one image view, named ivWbIcon, and exposes the root through getRoot. The
 * second RelativeLayout argument is received and dropped.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ImageRootBinding {
    @NonNull
    public final ImageView ivWbIcon;

    @NonNull
    public final RelativeLayout rootLayout;

    public ImageRootBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.ivWbIcon = imageView;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

}
