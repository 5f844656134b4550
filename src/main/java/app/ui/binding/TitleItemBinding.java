/*
 * Keeps three of its five constructor arguments in public final fields: the root, ivHelp (the
 * second ImageView) and tvTitle. ivBack and helpCards are dropped.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class TitleItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final AppUIBoldTextView boldTitle;

    public TitleItemBinding(RelativeLayout rootView, ImageView ivBack,
                            ImageView ivHelp, CardView helpCards,
                            AppUIBoldTextView tvTitle) {
        this.rootLayout = rootView;
        this.imageView = ivHelp;
        this.boldTitle = tvTitle;
    }
}
