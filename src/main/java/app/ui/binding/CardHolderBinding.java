/*
 * Keeps only the root layout of a card holder. The image view, card view and bold text arguments
 * are accepted by the constructor but not stored, so this object gives no access to them.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class CardHolderBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    public CardHolderBinding(@NonNull RelativeLayout rootLayout,
                             @NonNull ImageView imageView,
                             @NonNull CardView cardView,
                             @NonNull AppUIBoldTextView boldText) {
        this.rootLayout = rootLayout;
    }

}
