/*
 * Pairs a root RelativeLayout with one ImageView in two public final fields, each set once from
 * the matching constructor argument.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;

    public ImageItemBinding(RelativeLayout rootView, ImageView ivResource) {
        this.rootLayout = rootView;
        this.imageView = ivResource;
    }
}
