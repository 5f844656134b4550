/*
 * Keeps a row's LinearLayout and its left and right bold texts, storing all three arguments.
 * Because the two texts share a type, the field each one lands in depends only on argument order.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class TwoLabelRowBinding {
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final AppUIBoldTextView leftText;

    @NonNull
    public final AppUIBoldTextView rightText;

    public TwoLabelRowBinding(@NonNull LinearLayout linearLayout2,
                              @NonNull AppUIBoldTextView leftText,
                              @NonNull AppUIBoldTextView rightText) {
        this.linearLayout = linearLayout2;
        this.leftText = leftText;
        this.rightText = rightText;
    }

}
