/*
 * Holds a relative-layout root and two plain text views that sit inside a card; the card is passed
 * in but not stored. textA and textB share a type, so the argument order alone decides which field
 * gets which view.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class CardTextBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppUITextView textA;

    @NonNull
    public final AppUITextView textB;

    public CardTextBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardView, @NonNull AppUITextView textA,
            @NonNull AppUITextView textB) {
        this.rootView = rootView;
        this.textA = textA;
        this.textB = textB;
    }
}
