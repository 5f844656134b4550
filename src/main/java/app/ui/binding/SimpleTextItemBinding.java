/*
 * Keeps all four constructor arguments in public final fields, one per argument in the same order,
 * with no lookup or null check.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class SimpleTextItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final AppUITextView textFirst;
    public final AppUITextView textSecond;

    public SimpleTextItemBinding(RelativeLayout rootView, ImageView ivResource,
                                 AppUITextView tvTop3Name, AppUITextView tvTop3Value) {
        this.rootLayout = rootView;
        this.imageView = ivResource;
        // textFirst takes tvTop3Name and textSecond takes tvTop3Value.
        this.textFirst = tvTop3Name;
        this.textSecond = tvTop3Value;
    }
}
