/*
 * Keeps an ImageView, a medium and a bold text view and a RadiusView as final fields; no root view
 * is stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import com.prilaren.procamera.view.RadiusRelativeLayout;
import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class RadiusBinding {
    public final ImageView imageView;
    public final AppUIMediumTextView mediumText;
    public final AppUIBoldTextView boldText;
    public final RadiusView radiusView;

    /**
     * The leading View argument, second, and the corner RadiusRelativeLayout are accepted but not
     * kept, so a caller that needs the root has to hold it separately.
     */
    public RadiusBinding(View second,
                         ImageView imageView,
                         RadiusRelativeLayout corner,
                         AppUIMediumTextView mediumText,
                         AppUIBoldTextView boldText,
                         RadiusView radiusView) {
        this.imageView = imageView;
        this.mediumText = mediumText;
        this.boldText = boldText;
        this.radiusView = radiusView;
    }
}
