/*
 * Exposes only the RecyclerView; the root RelativeLayout passed to the constructor is not kept.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
    public final RecyclerView recyclerView;

    public ListBinding(RelativeLayout root, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
