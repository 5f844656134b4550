/*
 * Keeps nine views from its constructor in public final fields, each assigned once, with no lookup
 * or null check. Callers find the views themselves and pass them in the declared order.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class FilterItemBinding {
    public final FrameLayout frameRoot;
    public final ImageView imageView;
    public final AppUITextView textFirst;
    public final AppUITextView textSecond;
    public final AppUITextView textThird;
    public final AppUIMediumTextView mediumFirst;
    public final AppUIMediumTextView mediumSecond;
    public final AppUIMediumTextView mediumThird;
    public final AppUITextView textFourth;
    public final AppUIMediumTextView mediumFourth;

    /**
     * Argument types interleave. textFourth takes tvShareText, which comes after the three
     * medium views, and mediumFourth takes the last argument, not tvShareTitle.
     */
    public FilterItemBinding(FrameLayout rootView, ImageView ivShareClose,
                             AppUITextView tvAppDy,
                             AppUITextView tvAppKs,
                             AppUITextView tvAppXhs,
                             AppUIMediumTextView tvShareDate,
                             AppUIMediumTextView tvShareDy,
                             AppUIMediumTextView tvShareKs,
                             AppUITextView tvShareText, AppUIMediumTextView tvShareTitle,
                             AppUIMediumTextView tvShareXhs) {
        // Any argument may be null and is stored unchanged.
        this.frameRoot = rootView;
        this.imageView = ivShareClose;
        // textFirst through textThird are the three AppUITextView arguments right after ivShareClose.
        this.textFirst = tvAppDy;
        this.textSecond = tvAppKs;
        this.textThird = tvAppXhs;
        // mediumFirst through mediumThird take tvShareDate, tvShareDy and tvShareKs, the first
        // three AppUIMediumTextView arguments, in order.
        this.mediumFirst = tvShareDate;
        this.mediumSecond = tvShareDy;
        this.mediumThird = tvShareKs;
        // Because tvShareTitle is skipped between them, swapping the last two medium arguments at
        // a call site would change which view mediumFourth holds.
        this.textFourth = tvShareText;
        this.mediumFourth = tvShareXhs;
    }
}
