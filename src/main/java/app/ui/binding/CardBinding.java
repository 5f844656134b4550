/*
 * Keeps two of the six views passed to its constructor, the root RelativeLayout and contentLayout,
 * as final fields for callers to use directly.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class CardBinding {
    public final RelativeLayout root;
    public final RelativeLayout contentLayout;

    /**
     * Nothing is checked here, so a null argument simply becomes a null field.
     */
    public CardBinding(RelativeLayout root,
                       LinearLayout container,
                       RelativeLayout contentLayout,
                       CardView cardView,
                       CardView cardView4,
                       AppUIBoldTextView bold) {
        this.root = root;
        this.contentLayout = contentLayout;
    }
}
