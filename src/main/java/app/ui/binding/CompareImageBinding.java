/*
 * Keeps six views in public final fields that the constructor assigns once, each field taking the
 * argument in the same position, with no view lookup or checks of its own.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.CompareImageView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class CompareImageBinding {
    public final RelativeLayout rootLayout;
    public final CompareImageView compareImage;
    public final ImageView imageView;
    public final RelativeLayout relativeContainer;
    public final AppUITextView textView;
    public final AppUIBoldTextView boldTextView;

    /**
     * Every argument is stored as given, null included, so a caller must pass views it has already
     * found, in this exact order.
     */
    public CompareImageBinding(RelativeLayout rootView, CompareImageView cvCompare,
                               ImageView ivPreview, RelativeLayout rlPreview,
                               AppUITextView tvCompare, AppUIBoldTextView tvSave) {
        this.rootLayout = rootView;
        this.compareImage = cvCompare;
        this.imageView = ivPreview;
        this.relativeContainer = rlPreview;
        this.textView = tvCompare;
        this.boldTextView = tvSave;
    }
}
