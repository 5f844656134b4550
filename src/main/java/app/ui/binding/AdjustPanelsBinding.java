/*
 * Holds direct references to the three adjust panels, a RecyclerView and one further View, so
 * callers reach them as fields instead of looking them up by id. The constructor only stores
 * references; it never inflates, checks or searches views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.edit.bottompanel.filter.EditAdjustFilterPanelLayout;
import com.prilaren.procamera.edit.bottompanel.hsl.EditAdjustHslPanelLayout;
import com.prilaren.procamera.edit.bottompanel.multiple.EditAdjustMultiplePanelLayout;

public final class AdjustPanelsBinding {
    public final EditAdjustFilterPanelLayout filterPanel;
    public final EditAdjustHslPanelLayout hslPanel;
    public final EditAdjustMultiplePanelLayout multiplePanel;
    public final RecyclerView recyclerView;
    public final View view;

    /**
     * Only the five views assigned below become fields; a caller that needs first, contentLayout
     * or empty must keep its own reference to them.
     */
    public AdjustPanelsBinding(FrameLayout first,
                               EditAdjustFilterPanelLayout filterPanel,
                               EditAdjustHslPanelLayout hslPanel,
                               EditAdjustMultiplePanelLayout multiplePanel,
                               RelativeLayout contentLayout,
                               RelativeLayout empty,
                               RecyclerView recyclerView,
                               View view) {
        this.filterPanel = filterPanel;
        this.hslPanel = hslPanel;
        this.multiplePanel = multiplePanel;
        this.recyclerView = recyclerView;
        this.view = view;
    }
}
