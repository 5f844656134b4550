package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

/**
 * No field holds rootView or llEttToday. rlText comes from llAudioCheckbox, the third
 * RelativeLayout argument.
 */
public final class ToolbarItemBinding {
    public final ImageView ivIconBelow;
    public final ImageView ivIconCenter;
    public final RelativeLayout rlText;
    public final AppUIBoldTextView tvCenter;
    public final AppUIBoldTextView tvParamName;
    public final AppUIBoldTextView tvParamValue;
    public final View vLine;

    public ToolbarItemBinding(RelativeLayout rootView, RelativeLayout llEttToday,
                              ImageView flashFirst65,
                              ImageView ivAuto65,
                              RelativeLayout llAudioCheckbox,
                              AppUIBoldTextView tvScreen, AppUIBoldTextView tvFlashAuto,
                              AppUIBoldTextView tvFlashOff, View focusView) {
        // The images map to flashFirst65 and ivAuto65 in order. The bold fields take tvScreen,
        // tvFlashAuto and tvFlashOff in argument order.
        this.ivIconBelow = flashFirst65;
        this.ivIconCenter = ivAuto65;
        this.rlText = llAudioCheckbox;
        this.tvCenter = tvScreen;
        this.tvParamName = tvFlashAuto;
        this.tvParamValue = tvFlashOff;
        // vLine takes focusView, a plain View.
        this.vLine = focusView;
    }
}
