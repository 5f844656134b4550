/*
 * Holds the root layout and the single text view of a card row. The CardView argument is accepted
 * but not kept as a field.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class CardTextRowBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppUITextView text;

    public CardTextRowBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardView, @NonNull AppUITextView text) {
        this.rootView = rootView;
        this.text = text;
    }
}
