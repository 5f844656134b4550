/*
 * Keeps only the root layout of a card that holds two book-style text views. The card and the
 * texts reach the constructor but are not stored, so callers must find them from rootView.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBookTextView;

public final class BookCardBinding {
    @NonNull
    public final RelativeLayout rootView;

    public BookCardBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardView, @NonNull AppUIBookTextView textOne,
            @NonNull AppUIBookTextView textTwo) {
        this.rootView = rootView;
    }
}
