/*
 * Inflates item_more_mode and binds its relative-layout root and the tv_mode bold label as the
 * item's two fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

public final class MoreModeItemBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AppUIBoldTextView labelText;

    public MoreModeItemBinding(@NonNull RelativeLayout rootView,
            @NonNull AppUIBoldTextView labelText) {
        this.root = rootView;
        this.labelText = labelText;
    }

    @NonNull
    public static MoreModeItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the item root itself, so the binding wraps the
        // item even after it is added to parent.
        View root = inflater.inflate(R.layout.item_more_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If tv_mode is missing, control falls to the throw, whose message carries the full
        // resource name of that id. On success the root is cast to RelativeLayout, which throws
        // ClassCastException for any other root class.
        int id = R.id.tv_mode;
        AppUIBoldTextView labelText = root.findViewById(id);
        if (labelText != null) {
            return new MoreModeItemBinding((RelativeLayout) root, labelText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
