/*
 * Holds a relative-layout root and the single icon inside it; the constructor takes exactly these
 * two views and stores both.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ImagePanelBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    public ImagePanelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }
}
