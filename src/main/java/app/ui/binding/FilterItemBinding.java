package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

/**
 * The root is a FrameLayout. Four AppUITextView and four AppUIMediumTextView fields keep argument
 * order within each type.
 */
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
     * Argument types interleave. textFourth takes tvVideoHealth, which comes after the three
     * medium views, and mediumFourth takes the last argument, not textMpText.
     */
    public FilterItemBinding(FrameLayout rootView, ImageView ivRtime,
                             AppUITextView tvTransparentUnknown,
                             AppUITextView tvPreviousCommodityNumberUnknown,
                             AppUITextView tvTransparentRateUnknown,
                             AppUIMediumTextView tvMcnPlanIncome,
                             AppUIMediumTextView mVideoOndurarionUrantum,
                             AppUIMediumTextView tvMcnI,
                             AppUITextView tvVideoHealth, AppUIMediumTextView textMpText,
                             AppUIMediumTextView mFabProgressCircleNotShort) {
        this.frameRoot = rootView;
        this.imageView = ivRtime;
        // textFirst through textThird are the three AppUITextView arguments right after ivRtime.
        this.textFirst = tvTransparentUnknown;
        this.textSecond = tvPreviousCommodityNumberUnknown;
        this.textThird = tvTransparentRateUnknown;
        this.mediumFirst = tvMcnPlanIncome;
        this.mediumSecond = mVideoOndurarionUrantum;
        this.mediumThird = tvMcnI;
        this.textFourth = tvVideoHealth;
        this.mediumFourth = mFabProgressCircleNotShort;
    }
}
