/*
 * Inflates item_more_feature and binds its root, the iv_more icon and the tv_more bold label,
 * failing at once with a NullPointerException if either child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

public final class MoreFeatureItemBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppUIBoldTextView labelText;

    public MoreFeatureItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon, @NonNull AppUIBoldTextView labelText) {
        this.root = rootView;
        this.icon = icon;
        this.labelText = labelText;
    }

    @NonNull
    public static MoreFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the item's own root even when the item is then
        // added to parent by hand. The binding therefore always wraps the item, never parent.
        View root = inflater.inflate(R.layout.item_more_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the id currently being looked up, so the exception below names the view
        // that was missing. Example: if iv_more is found but tv_more is not, id is tv_more when
        // control falls through.
        int id = R.id.iv_more;
        ImageView icon = root.findViewById(id);
        if (icon != null) {
            id = R.id.tv_more;
            AppUIBoldTextView labelText = root.findViewById(id);
            if (labelText != null) {
                return new MoreFeatureItemBinding((ConstraintLayout) root, icon, labelText);
            }
        }
        // getResourceName gives the full package:type/entry form of the id, and throws
        // Resources.NotFoundException if the id is not a valid resource.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
