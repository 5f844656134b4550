/*
 * Holds a panel with an icon, a SeekBar, an inner relative panel, a bold title and a medium-weight
 * value text.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class SeekBarPanelBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final AppUIBoldTextView titleText;

    @NonNull
    public final AppUIMediumTextView valueText;

    /**
     * Two AppUIBoldTextView arguments sit side by side. labelText comes first and is not stored;
     * titleText comes second and is, so their order decides what the title field refers to. The
     * topLayout argument is also not kept.
     */
    public SeekBarPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView icon, @NonNull RelativeLayout topLayout,
            @NonNull SeekBar seekBar, @NonNull RelativeLayout panel,
            @NonNull AppUIBoldTextView labelText, @NonNull AppUIBoldTextView titleText,
            @NonNull AppUIMediumTextView valueText) {
        this.rootView = rootView;
        this.icon = icon;
        this.seekBar = seekBar;
        this.panel = panel;
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
