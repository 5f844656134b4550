package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

/**
 * No field holds rootView or rootLayout. rlText is the third RelativeLayout argument.
 */
public final class ToolbarItemBinding {
    public final ImageView ivIconBelow;
    public final ImageView ivIconCenter;
    public final RelativeLayout rlText;
    public final AppUIBoldTextView tvCenter;
    public final AppUIBoldTextView tvParamName;
    public final AppUIBoldTextView tvParamValue;
    public final View vLine;

    public ToolbarItemBinding(RelativeLayout rootView, RelativeLayout rootLayout,
                              ImageView ivIconBelow,
                              ImageView ivIconCenter,
                              RelativeLayout rlText,
                              AppUIBoldTextView tvCenter, AppUIBoldTextView tvParamName,
                              AppUIBoldTextView tvParamValue, View vLine) {
        // The images and the bold fields are stored in argument order.
        this.ivIconBelow = ivIconBelow;
        this.ivIconCenter = ivIconCenter;
        this.rlText = rlText;
        this.tvCenter = tvCenter;
        this.tvParamName = tvParamName;
        this.tvParamValue = tvParamValue;
        // vLine is a plain View.
        this.vLine = vLine;
    }
}
