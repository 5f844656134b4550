/*
 * Holds a relative-layout root with one plain text view and three bold text views.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.legacy.widget.Space;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class SpaceTextBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppUIBoldTextView boldText;

    @NonNull
    public final AppUITextView text;

    @NonNull
    public final AppUIBoldTextView boldTextB;

    @NonNull
    public final AppUIBoldTextView boldTextC;

    /**
     * The linear layout, countdownLayout and space arguments are not stored, and Space here is the
     * androidx.legacy class. The plain text sits between boldText and boldTextB in the argument
     * list. A swap among the three bold texts compiles but binds the wrong view.
     */
    public SpaceTextBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout linearLayout, @NonNull RelativeLayout countdownLayout,
            @NonNull Space space, @NonNull AppUIBoldTextView boldText,
            @NonNull AppUITextView text, @NonNull AppUIBoldTextView boldTextB,
            @NonNull AppUIBoldTextView boldTextC) {
        this.rootView = rootView;
        this.boldText = boldText;
        this.text = text;
        this.boldTextB = boldTextB;
        this.boldTextC = boldTextC;
    }
}
