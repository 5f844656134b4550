/*
 * Holds final references to a panel's views: two ConstraintLayouts, three ImageViews, a
 * RecyclerView, a bold text view and three plain Views, all filled once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class PanelBinding {
    public final View none;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final ImageView add;
    public final ImageView checked;
    public final ImageView arrow;
    public final RecyclerView recyclerView;
    public final AppUIBoldTextView bold;
    public final View view;
    public final View bottomView;

    /**
     * Ten of the fourteen arguments become fields under their own names. space and the text views
     * first, second and last are not kept, so bold is the only one of the four AppUIBoldTextViews
     * still reachable. Nothing is null-checked.
     */
    public PanelBinding(View none,
                        ConstraintLayout topLayout,
                        ConstraintLayout bottomLayout,
                        ImageView add,
                        ImageView checked,
                        ImageView arrow,
                        RecyclerView recyclerView,
                        Space space,
                        AppUIBoldTextView first,
                        AppUIBoldTextView second,
                        AppUIBoldTextView last,
                        AppUIBoldTextView bold,
                        View view,
                        View bottomView) {
        this.none = none;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.add = add;
        this.checked = checked;
        this.arrow = arrow;
        this.recyclerView = recyclerView;
        this.bold = bold;
        this.view = view;
        this.bottomView = bottomView;
    }
}
