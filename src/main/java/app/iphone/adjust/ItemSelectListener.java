/*
 * Callback used by AdjustListAdapter to report a tapped item, along with whether that item was the
 * current selection when its tile was bound.
 */
package app.iphone.adjust;

public interface ItemSelectListener<T> {
    void onItemSelected(T item, boolean curSelected);
}
