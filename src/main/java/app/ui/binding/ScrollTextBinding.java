/*
 * Holds a RelativeLayout root and one TextView for a scrolling text layout. The constructor copies
 * them as given, with no lookups or checks.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilaren.procamera.view.RadiusRelativeLayout;

public final class ScrollTextBinding {
    public final RelativeLayout rootLayout;

    public final TextView textView;

    /**
     * textView is the third of four consecutive TextView parameters, so argument order decides
     * which text view this field holds.
     */
    public ScrollTextBinding(RelativeLayout rootView,
                             LinearLayout itemCopy,
                             RadiusRelativeLayout itemMessage,
                             ScrollView scrollButton,
                             TextView textEight,
                             TextView textSeven,
                             TextView textView,
                             TextView textTitle) {
        this.rootLayout = rootView;
        this.textView = textView;
    }

}
