/*
 * Keeps only the root RelativeLayout; the ImageView and bold title text passed to the constructor
 * are not stored.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class SingleBinding {
    public final RelativeLayout root;

    public SingleBinding(RelativeLayout root, ImageView imageView, AppUIBoldTextView titleText) {
        this.root = root;
    }
}
