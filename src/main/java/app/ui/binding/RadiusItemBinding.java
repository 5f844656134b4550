/*
 * Wraps an item on a RadiusRelativeLayout root and exposes its icon image, copied from the
 * constructor argument without checks.
 */
package app.ui.binding;

import android.widget.ImageView;

import com.prilaren.procamera.view.RadiusRelativeLayout;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class RadiusItemBinding {
    public final ImageView iconImage;

    public RadiusItemBinding(RadiusRelativeLayout rootView,
                             ImageView iconImage,
                             AppUITextView textView) {
        this.iconImage = iconImage;
    }

}
