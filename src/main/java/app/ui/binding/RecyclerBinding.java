/*
 * Exposes only a NoItemAnimationRecyclerView; neither RelativeLayout passed to the constructor is
 * kept.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import com.prilaren.procamera.view.recycler.NoItemAnimationRecyclerView;

public final class RecyclerBinding {
    public final NoItemAnimationRecyclerView recyclerView;

    public RecyclerBinding(RelativeLayout root, RelativeLayout corner, NoItemAnimationRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
