/*
 * Keeps one text view as labelText. The root layout argument is accepted and not stored.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextOnlyBinding {
    @NonNull
    public final TextView labelText;

    public TextOnlyBinding(@NonNull RelativeLayout rootLayout,
                           @NonNull TextView textView) {
        this.labelText = textView;
    }

}
