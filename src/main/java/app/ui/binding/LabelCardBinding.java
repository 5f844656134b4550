/*
 * Keeps the root layout and one plain text view of a card. The image view, card view and bold text
 * arguments are received and discarded.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class LabelCardBinding {
    @NonNull
    public final AppUITextView labelText;

    @NonNull
    public final RelativeLayout rootLayout;

    public LabelCardBinding(@NonNull RelativeLayout rootLayout,
                            @NonNull ImageView imageView,
                            @NonNull CardView cardView,
                            @NonNull AppUITextView textView,
                            @NonNull AppUIBoldTextView boldText) {
        this.rootLayout = rootLayout;
        // labelText is the fourth argument, the AppUITextView, not the bold text that follows it.
        this.labelText = textView;
    }

}
