/*
 * Keeps a RelativeLayout, a VerticalSeekBar and a bold title text view as final fields.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import com.prilaren.procamera.view.VerticalSeekBar;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class VerticalSeekBinding {
    public final RelativeLayout root;
    public final VerticalSeekBar seekBar;
    public final AppUIBoldTextView titleText;

    /**
     * root is the second argument, not the first; corner comes first and is not stored.
     */
    public VerticalSeekBinding(RelativeLayout corner, RelativeLayout root, VerticalSeekBar seekBar, AppUIBoldTextView titleText) {
        this.root = root;
        this.seekBar = seekBar;
        this.titleText = titleText;
    }
}
