/*
 * Keeps all seven views passed to its constructor in public final fields, one field per argument
 * in the same order, assigned once with no lookup or null check.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.ProgressBarView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class ProgressItemBinding {
    public final RelativeLayout rootLayout;
    public final ProgressBarView progressBar;
    public final ImageView imageView;
    public final RelativeLayout relativeContainer;
    public final AppUITextView textFirst;
    public final AppUITextView textSecond;
    public final AppUITextView textThird;

    public ProgressItemBinding(RelativeLayout rootView, ProgressBarView cvProgress,
                               ImageView ivBtnView, RelativeLayout rlProgress,
                               AppUITextView tvPro, AppUITextView tvIsGoatPaid,
                               AppUITextView tvTotal) {
        this.rootLayout = rootView;
        // progressBar is typed ProgressBarView and takes cvProgress.
        this.progressBar = cvProgress;
        this.imageView = ivBtnView;
        this.relativeContainer = rlProgress;
        // textFirst to textThird take tvPro, tvIsGoatPaid and tvTotal, the three AppUITextView
        // arguments, in order.
        this.textFirst = tvPro;
        this.textSecond = tvIsGoatPaid;
        this.textThird = tvTotal;
    }
}
