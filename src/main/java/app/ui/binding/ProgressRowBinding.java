/*
 * Holds a row's progress bar, image and two texts together with its root. All five constructor
 * arguments are stored under matching names, so callers can update the progress and the labels
 * directly without further lookups.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.ProgressBarView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class ProgressRowBinding {
    @NonNull
    public final ProgressBarView progressBar;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * primaryText is the fourth argument and secondaryText the fifth. Both have the same type, so
     * swapping them at a call site swaps the labels without any compile error.
     */
    @NonNull
    public final AppUITextView primaryText;

    @NonNull
    public final AppUITextView secondaryText;

    public ProgressRowBinding(@NonNull RelativeLayout rootLayout,
                              @NonNull ProgressBarView progressBar,
                              @NonNull ImageView imageView,
                              @NonNull AppUITextView primaryText,
                              @NonNull AppUITextView secondaryText) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

}
