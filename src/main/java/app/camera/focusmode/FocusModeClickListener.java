/*
 * Handles a tap on one focus-mode row. It moves the adapter's selection to that row, redraws the
 * previous and the new rows, then reports the choice to the adapter's listener.
 */
package app.camera.focusmode;

import android.view.View;

public class FocusModeClickListener implements View.OnClickListener {
    public final FocusModeAdapter.FocusModeViewHolder holder;
    public final FocusModeItem mode;
    public final int position;

    public FocusModeClickListener(FocusModeAdapter.FocusModeViewHolder focusModeViewHolder, FocusModeItem mode, int position) {
        this.holder = focusModeViewHolder;
        this.mode = mode;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FocusModeAdapter adapter = holder.getAdapter();
        // Tapping the mode that is already chosen does nothing, so no redraw or callback fires.
        if (mode == adapter.selected) {
            return;
        }
        int previousPos = adapter.selectedIndex;
        adapter.selectedIndex = position;
        adapter.selected = adapter.items.get(adapter.selectedIndex);
        adapter.notifyItemChanged(previousPos);
        adapter.notifyItemChanged(adapter.selectedIndex);
        if (adapter.listener != null) {
            adapter.listener.onSelect(position, mode);
        }
    }

}
