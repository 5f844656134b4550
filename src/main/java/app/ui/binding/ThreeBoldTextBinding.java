/*
 * Keeps the title, subtitle and caption bold text views in the argument order that follows the
 * root, which is not stored. All three share a type, so swapped arguments still compile and
 * silently swap the fields.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class ThreeBoldTextBinding {
    @NonNull
    public final AppUIBoldTextView captionText;

    @NonNull
    public final AppUIBoldTextView subtitleText;

    @NonNull
    public final AppUIBoldTextView titleText;

    public ThreeBoldTextBinding(@NonNull RelativeLayout rootLayout,
                                @NonNull AppUIBoldTextView titleText,
                                @NonNull AppUIBoldTextView subtitleText,
                                @NonNull AppUIBoldTextView captionText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

}
