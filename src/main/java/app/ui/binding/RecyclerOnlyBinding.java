/*
 * Keeps only the RecyclerView of a relative-layout screen; the root and footer layouts passed
 * before it are not stored.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerOnlyBinding {
    @NonNull
    public final RecyclerView list;

    public RecyclerOnlyBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout footerLayout, @NonNull RecyclerView list) {
        this.list = list;
    }
}
