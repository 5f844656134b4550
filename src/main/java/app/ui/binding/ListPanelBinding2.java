/*
 * Holds a relative-layout panel with an icon, a RecyclerView list and a bold label. The title and
 * footer layouts passed to the constructor are not kept. The list comes fourth, between those two
 * layouts, so arguments must follow this exact order.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;

public final class ListPanelBinding2 {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppUIBoldTextView labelText;

    public ListPanelBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
            @NonNull RelativeLayout titleLayout, @NonNull RecyclerView list,
            @NonNull RelativeLayout footerLayout, @NonNull AppUIBoldTextView labelText) {
        this.rootView = rootView;
        this.icon = icon;
        this.list = list;
        this.labelText = labelText;
    }
}
