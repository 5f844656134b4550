package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Holds the root and the tutorial icon of one item_more_tutorial cell.
 */
public final class ItemMoreTutorialBinding {
    public final RelativeLayout root;
    public final ImageView icon;

    public ItemMoreTutorialBinding(RelativeLayout root, ImageView icon) {
        this.root = root;
        this.icon = icon;
    }
}
