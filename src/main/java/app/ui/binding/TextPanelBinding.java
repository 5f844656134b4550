/*
 * Holds a relative-layout root, an icon, a plain value text and bold title and subtitle texts; the
 * constructor stores all five views it takes. titleText and subtitleText share a type, so only
 * their position tells them apart.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class TextPanelBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppUITextView valueText;

    @NonNull
    public final AppUIBoldTextView titleText;

    @NonNull
    public final AppUIBoldTextView subtitleText;

    public TextPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView icon, @NonNull AppUITextView valueText,
            @NonNull AppUIBoldTextView titleText, @NonNull AppUIBoldTextView subtitleText) {
        this.rootView = rootView;
        this.icon = icon;
        this.valueText = valueText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
