/*
 * Holds a relative-layout root and three bold text views for a row. The content layout argument is
 * not kept. textA, textB and textC share one type, so swapping two of them at a call site binds
 * the wrong view without any error.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class BoldTextRowBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppUIBoldTextView textA;

    @NonNull
    public final AppUIBoldTextView textB;

    @NonNull
    public final AppUIBoldTextView textC;

    public BoldTextRowBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentLayout, @NonNull AppUIBoldTextView textA,
            @NonNull AppUIBoldTextView textB, @NonNull AppUIBoldTextView textC) {
        this.rootView = rootView;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
    }
}
