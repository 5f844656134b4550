package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class TextRowBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppUITextView text;

    /**
     * rowLayout is not kept; only rootView and text stay reachable from this object.
     */
    public TextRowBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rowLayout, @NonNull AppUITextView text) {
        this.rootView = rootView;
        this.text = text;
    }
}
