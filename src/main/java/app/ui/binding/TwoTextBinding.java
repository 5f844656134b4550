/*
 * Keeps two text views as primaryText and secondaryText, assigned by argument order. The root
 * layout and image view arguments are not stored.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TwoTextBinding {
    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    public TwoTextBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView textView,
                          @NonNull TextView textView2) {
        this.primaryText = textView;
        this.secondaryText = textView2;
    }

}
