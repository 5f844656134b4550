/*
 * Bundles a root RelativeLayout, an ImageView, a regular text view and a bold text view, storing
 * each constructor argument unchanged as a final field.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class TextImageBinding {
    public final RelativeLayout root;
    public final ImageView image;
    public final AppUITextView text;
    public final AppUIBoldTextView boldText;

    public TextImageBinding(RelativeLayout root, ImageView image, AppUITextView text, AppUIBoldTextView boldText) {
        this.root = root;
        this.image = image;
        this.text = text;
        this.boldText = boldText;
    }
}
