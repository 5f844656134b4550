/*
 * Forwards the adapter's selection to the WbModesView callback, casting the item to WbModeItem.
 * With no callback set, the selection is dropped.
 */
package app.camera.wbmode;

import app.filterlist.BaseFilterAdapter;

public class WbModeSelectListener implements BaseFilterAdapter.ItemSelectListener {
    public final WbModesView owner;

    public WbModeSelectListener(WbModesView wbModesView) {
        this.owner = wbModesView;
    }

    @Override
    public void onSelect(int position, Object item) {
        WbModeItem mode = (WbModeItem) item;
        if (owner.callback != null) {
            owner.callback.accept(mode);
        }
    }

}
