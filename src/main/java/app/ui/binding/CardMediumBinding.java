/*
 * Holds the root, the card, an icon and a medium-weight text view of a card item.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class CardMediumBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppUIMediumTextView mediumText;

    /**
     * Two ImageView arguments arrive in a row. Only the second, icon, becomes a field and
     * imageIcon is not kept, so a caller passing them in reverse binds the wrong image without any
     * error.
     */
    public CardMediumBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardView, @NonNull ImageView imageIcon,
            @NonNull ImageView icon, @NonNull AppUIMediumTextView mediumText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.icon = icon;
        this.mediumText = mediumText;
    }
}
