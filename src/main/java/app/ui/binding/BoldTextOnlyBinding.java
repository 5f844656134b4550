/*
 * Keeps one bold text view as its only field; it is the third constructor argument, after two
 * relative layouts that are not stored.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class BoldTextOnlyBinding {
    @NonNull
    public final AppUIBoldTextView boldText;

    public BoldTextOnlyBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentLayout, @NonNull AppUIBoldTextView boldText) {
        this.boldText = boldText;
    }
}
