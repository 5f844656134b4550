/*
 * Keeps a LinearLayout and a bold title text view; the second LinearLayout argument, corner, is
 * not stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class LinearTextBinding2 {
    public final LinearLayout linearLayout;
    public final AppUIBoldTextView titleText;

    public LinearTextBinding2(LinearLayout linearLayout, LinearLayout corner, AppUIBoldTextView titleText) {
        this.linearLayout = linearLayout;
        this.titleText = titleText;
    }
}
