/*
 * Inflates item_adjust_pivot_seekbar and binds its PivotSeekbar and two medium-weight text views.
 * Lookups run in order and the method throws if one returns null. The constructor just copies the
 * three views and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.risingcabbage.hd.camera.cn.R;

public final class PivotSeekbarBinding {
    public final RelativeLayout rootLayout;

    public final PivotSeekbar seekBar;

    public final AppUIMediumTextView leftText;

    public final AppUIMediumTextView rightText;

    public PivotSeekbarBinding(RelativeLayout rootView,
                               PivotSeekbar seekBar,
                               AppUIMediumTextView left,
                               AppUIMediumTextView right) {
        this.rootLayout = rootView;
        this.seekBar = seekBar;
        this.leftText = left;
        this.rightText = right;
    }

    /**
     * Inflates item_adjust_pivot_seekbar. A missing view throws NullPointerException naming its
     * resource, like ItemEditAdjustBinding.inflate.
     */
    public static PivotSeekbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false. When it is true, the row is
        // attached before any lookup can fail, so it stays in parent if the method throws.
        View root = inflater.inflate(R.layout.item_adjust_pivot_seekbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each lookup reads id itself, so the id reported on failure is the one actually searched.
        // For example, if the seekbar is found but tv_adjust_left is not, the message names
        // tv_adjust_left.
        int id = R.id.pivot_seekbar;
        PivotSeekbar seekBar = root.findViewById(id);
        if (seekBar != null) {
            id = R.id.tv_adjust_left;
            AppUIMediumTextView left = root.findViewById(id);
            if (left != null) {
                id = R.id.tv_adjust_right;
                AppUIMediumTextView right = root.findViewById(id);
                if (right != null) {
                    // left and right map to leftText and rightText. Both are AppUIMediumTextView,
                    // so only argument order separates them.
                    return new PivotSeekbarBinding((RelativeLayout) root, seekBar, left, right);
                }
            }
        }
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
