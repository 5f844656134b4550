/*
 * Inflates the item_edit_adjust row and binds an icon, a second image, the parameter name and
 * value texts, and a RadiusView dot. inflate looks up each child in turn and builds the binding
 * only after all five are found. If any lookup returns null, it throws instead of returning a
 * partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.RadiusView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class ItemEditAdjustBinding {
    public final RelativeLayout rootLayout;

    public final ImageView iconImage;

    public final ImageView newImage;

    public final AppUITextView paramNameText;

    public final AppUIBoldTextView paramValueText;

    public final RadiusView dotView;

    public ItemEditAdjustBinding(RelativeLayout rootView,
                                 ImageView iconImage,
                                 ImageView newImage,
                                 AppUITextView paramNameText,
                                 AppUIBoldTextView paramValueText,
                                 RadiusView dotView) {
        this.rootLayout = rootView;
        this.iconImage = iconImage;
        this.newImage = newImage;
        this.paramNameText = paramNameText;
        this.paramValueText = paramValueText;
        this.dotView = dotView;
    }

    /**
     * parent may be null when attachToParent is false, since LayoutInflater accepts a null root.
     * When attachToParent is true, addView needs a real parent.
     */
    public static ItemEditAdjustBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_edit_adjust, parent, false);
        // Attaching happens before the lookups, so the row stays in parent even when a later
        // lookup makes the method throw.
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the view being looked up, so a missing one can be reported
        int id;
        id = R.id.iv_edit_icon;
        ImageView iconImage = root.findViewById(R.id.iv_edit_icon);
        // Each lookup runs only if the previous one succeeded, and id is set just before it, so at
        // the throw id names the first view that came back null. For example, if the icon and
        // second image are found but tv_param_name is not, the message names R.id.tv_param_name.
        if (iconImage != null) {
            id = R.id.iv_param_new;
            ImageView newImage = root.findViewById(R.id.iv_param_new);
            if (newImage != null) {
                id = R.id.tv_param_name;
                AppUITextView paramNameText = root.findViewById(R.id.tv_param_name);
                if (paramNameText != null) {
                    id = R.id.tv_param_value;
                    AppUIBoldTextView paramValueText = root.findViewById(R.id.tv_param_value);
                    if (paramValueText != null) {
                        id = R.id.v_dot_undef;
                        RadiusView dotView = root.findViewById(R.id.v_dot_undef);
                        if (dotView != null) {
                            // The root is cast to RelativeLayout only here, after all five lookups
                            // have succeeded.
                            return new ItemEditAdjustBinding((RelativeLayout) root, iconImage,
                                    newImage, paramNameText, paramValueText, dotView
                            );
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/entry name for the exception
        // message.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

}
