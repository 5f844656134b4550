/*
 * Passes the adapter's item-select event on to the FocusModesView callback, casting the item to
 * FocusModeItem. It does nothing while no callback is set.
 */
package app.camera.focusmode;

import app.filterlist.BaseFilterAdapter;

public class FocusModeSelectListener implements BaseFilterAdapter.ItemSelectListener {
    public final FocusModesView owner;

    public FocusModeSelectListener(FocusModesView focusModesView) {
        this.owner = focusModesView;
    }

    @Override
    public void onSelect(int position, Object item) {
        FocusModeItem mode = (FocusModeItem) item;
        if (owner.callback != null) {
            owner.callback.accept(mode);
        }
    }

}
