/*
 * Keeps the root RelativeLayout and two TextViews, title and subtitle, out of the eight views
 * given to the constructor.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilaren.procamera.view.RadiusRelativeLayout;

public final class TitleTextBinding {
    public final RelativeLayout root;
    public final TextView title;
    public final TextView subtitle;

    /**
     * title and subtitle are the last two TextView arguments; labelText and infoText share their
     * type, sit just before them and are not stored.
     */
    public TitleTextBinding(RelativeLayout root, LinearLayout linearLayout, RadiusRelativeLayout radiusRelativeLayout, ScrollView scrollView, TextView labelText, TextView infoText, TextView title, TextView subtitle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }
}
