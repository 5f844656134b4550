/*
 * Holds a relative-layout panel with an icon, a RecyclerView list and a bold label, with the same
 * fields as ListPanelBinding2. The footer argument here is a ConstraintLayout rather than a
 * RelativeLayout, so callers must pass that type. The title and footer layouts are not stored.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class RecyclerPanelBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppUIBoldTextView labelText;

    public RecyclerPanelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
            @NonNull RelativeLayout titleLayout, @NonNull RecyclerView list,
            @NonNull ConstraintLayout footerLayout, @NonNull AppUIBoldTextView labelText) {
        this.rootView = rootView;
        this.icon = icon;
        this.list = list;
        this.labelText = labelText;
    }
}
