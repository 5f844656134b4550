package app.ui.binding;

import android.widget.RelativeLayout;

import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class PivotSeekbarBinding {
    public final RelativeLayout rootLayout;

    public final PivotSeekbar seekBar;

    public final AppUIMediumTextView leftText;

    public final AppUIMediumTextView rightText;

    /**
     * left and right share a type, so argument order alone decides which becomes leftText and
     * which becomes rightText.
     */
    public PivotSeekbarBinding(RelativeLayout rootView,
                               PivotSeekbar seekBar,
                               AppUIMediumTextView left,
                               AppUIMediumTextView right) {
        this.rootLayout = rootView;
        this.seekBar = seekBar;
        this.leftText = left;
        this.rightText = right;
    }

}
