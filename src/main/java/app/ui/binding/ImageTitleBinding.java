/*
 * Keeps a root RelativeLayout, an icon ImageView and a bold title text view; the corner layout
 * passed in is not stored.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class ImageTitleBinding {
    public final RelativeLayout root;
    public final ImageView ivIcon;
    public final AppUIBoldTextView tvShowName;

    public ImageTitleBinding(RelativeLayout root, RelativeLayout corner, ImageView imageView, AppUIBoldTextView titleText) {
        this.root = root;
        this.ivIcon = imageView;
        this.tvShowName = titleText;
    }

    /**
     * Returns the same object as the public root field.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
