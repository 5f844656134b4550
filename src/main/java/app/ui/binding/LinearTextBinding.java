/*
 * Holds final references to six of the eight views given to its constructor: a root
 * RelativeLayout, two ImageViews, a LinearLayout and two AppUITextViews.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class LinearTextBinding {
    public final RelativeLayout root;
    public final ImageView imageView;
    public final ImageView tag;
    public final LinearLayout container;
    public final AppUITextView first;
    public final AppUITextView last;

    /**
     * The order is third, first, last, so the first and last fields come from the second and third
     * text arguments; third and bold are not stored. Neighbouring parameters share types, so a
     * swapped argument compiles unnoticed.
     */
    public LinearTextBinding(RelativeLayout root,
                             ImageView imageView,
                             ImageView tag,
                             LinearLayout container,
                             AppUITextView third,
                             AppUITextView first,
                             AppUITextView last,
                             AppUIBoldTextView bold) {
        this.root = root;
        this.imageView = imageView;
        this.tag = tag;
        this.container = container;
        this.first = first;
        this.last = last;
    }
}
