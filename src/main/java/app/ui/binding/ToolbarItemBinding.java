package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

/**
 * No field holds rootView or llEttToday. relativeContainer comes from llAudioCheckbox, the third
 * RelativeLayout argument.
 */
public final class ToolbarItemBinding {
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final RelativeLayout relativeContainer;
    public final AppUIBoldTextView boldFirst;
    public final AppUIBoldTextView boldSecond;
    public final AppUIBoldTextView boldThird;
    public final View dividerView;

    public ToolbarItemBinding(RelativeLayout rootView, RelativeLayout llEttToday,
                              ImageView flashFirst65,
                              ImageView ivAuto65,
                              RelativeLayout llAudioCheckbox,
                              AppUIBoldTextView tvScreen, AppUIBoldTextView tvFlashAuto,
                              AppUIBoldTextView tvFlashOff, View focusView) {
        // The images map to flashFirst65 and ivAuto65 in order. The bold fields take tvScreen,
        // tvFlashAuto and tvFlashOff in argument order.
        this.imageFirst = flashFirst65;
        this.imageSecond = ivAuto65;
        this.relativeContainer = llAudioCheckbox;
        this.boldFirst = tvScreen;
        this.boldSecond = tvFlashAuto;
        this.boldThird = tvFlashOff;
        // dividerView takes focusView, a plain View.
        this.dividerView = focusView;
    }
}
