/*
 * Wraps a labelled item inflated from item_tl_number, keeping its root, icon image and bold text.
 * inflate finds the three views by id, and the constructor stores them unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

public final class IconLabelBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppUIBoldTextView text;

    @NonNull
    public final RelativeLayout root;

    /**
     * Argument order is root, image, text. The image becomes icon and the bold text becomes text.
     */
    public IconLabelBinding(@NonNull RelativeLayout rootLayout,
                            @NonNull ImageView imageView,
                            @NonNull AppUIBoldTextView boldText) {
        this.root = rootLayout;
        this.icon = imageView;
        this.text = boldText;
    }

    public static IconLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach set to true, the returned view is parent itself. item_tl_root and the other
        // ids are then searched across the whole parent, and the first match wins.
        View view = inflater.inflate(R.layout.item_tl_number, parent, attach);
        // The root comes from the item_tl_root lookup, not from the inflated view. It is null if
        // that id is absent, and the cast throws ClassCastException if the view is not a
        // RelativeLayout.
        return new IconLabelBinding((RelativeLayout) view.findViewById(R.id.item_tl_root),
                view.findViewById(R.id.item_tl_icon), view.findViewById(R.id.item_tl_text));
    }

}
