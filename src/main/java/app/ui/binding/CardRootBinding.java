/*
 * Keeps only the root layout from its four arguments. The card view and both bold text views are
 * received and discarded, so callers must reach them some other way.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class CardRootBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    public CardRootBinding(@NonNull RelativeLayout rootLayout,
                           @NonNull CardView cardView,
                           @NonNull AppUIBoldTextView textOne,
                           @NonNull AppUIBoldTextView textTwo) {
        this.rootLayout = rootLayout;
    }

}
