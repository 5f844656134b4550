/*
 * Exposes a RecyclerView and three PivotSeekbars, storing four of the twelve views its constructor
 * receives.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class PivotSeekbarBinding2 {
    public final RecyclerView recyclerView;
    public final PivotSeekbar second;
    public final PivotSeekbar thirteen;
    public final PivotSeekbar third;

    /**
     * The two RelativeLayouts and all six text views are not kept, so the labels next to the
     * seekbars must be reached some other way. The seekbars keep their parameter names, second,
     * thirteen and third, with no null check.
     */
    public PivotSeekbarBinding2(RelativeLayout root,
                                RelativeLayout corner,
                                RecyclerView recyclerView,
                                PivotSeekbar second,
                                PivotSeekbar thirteen,
                                PivotSeekbar third,
                                AppUIBoldTextView fifth,
                                AppUIMediumTextView fourteen,
                                AppUIBoldTextView last,
                                AppUIMediumTextView twelve,
                                AppUIBoldTextView bold,
                                AppUIMediumTextView seventh) {
        this.recyclerView = recyclerView;
        this.second = second;
        this.thirteen = thirteen;
        this.third = third;
    }
}
