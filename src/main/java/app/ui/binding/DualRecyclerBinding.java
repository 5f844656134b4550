/*
 * Groups a root RelativeLayout with two RecyclerViews, firstList and secondList, as final fields;
 * the mask image and the settings LinearLayout given to the constructor are not kept.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class DualRecyclerBinding {
    public final RelativeLayout root;

    public final RecyclerView firstList;
    public final RecyclerView secondList;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public DualRecyclerBinding(RelativeLayout root,
                               ImageView layoutMask,
                               LinearLayout linearFrameSettingLayout,
                               RecyclerView firstList,
                               RecyclerView secondList) {
        this.root = root;
        this.firstList = firstList;
        this.secondList = secondList;
    }
}
