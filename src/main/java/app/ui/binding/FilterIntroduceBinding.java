/*
 * Inflates the item_filter_introduce layout and wraps its root RelativeLayout and its iv_image
 * ImageView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

public final class FilterIntroduceBinding {
    public final RelativeLayout root;
    public final ImageView imageView;

    public FilterIntroduceBinding(RelativeLayout root, ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    /**
     * parent goes to the inflater with attachToRoot false so the root gets layout params from
     * parent, and it is added by hand only when attachToParent is true; a null parent with
     * attachToParent true throws on addView.
     */
    public static FilterIntroduceBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter_introduce, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id = R.id.iv_image;
        ImageView imageView = (ImageView) root.findViewById(id);
        // When attachToParent is true the root is already in parent before this check, so a layout
        // without iv_image throws here and still leaves the root attached.
        if (imageView == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return new FilterIntroduceBinding((RelativeLayout) root, imageView);
    }
}
