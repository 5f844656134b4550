/*
 * Hidden gesture: each click on a view using this listener counts toward a burst, and the fifth
 * quick click opens a new debug menu dialog, replacing one that is still showing. Clicks are
 * ignored, and not even counted, unless DebugMenuState.anchorView still holds a view and enabled
 * is true.
 */
package app.debug;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.ref.WeakReference;

public class DebugMenuTrigger implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (DebugMenuState.anchorView == null || DebugMenuState.anchorView.get() == null)
            return;
        Context context = DebugMenuState.anchorView.get().getContext();
        if (!DebugMenuState.enabled)
            return;
        // Clicks more than 500 ms apart restart the count; five quick clicks open the menu.
        long now = System.currentTimeMillis();
        // Clicks 300 ms apart count 1 to 5. A 600 ms gap resets the count to 0 before the
        // increment, so that click counts as 1.
        if (now - DebugMenuState.lastClickTime > 500L) {
            DebugMenuState.clickCount = 0;
        }
        DebugMenuState.lastClickTime = now;

        DebugMenuState.clickCount++;
        if (DebugMenuState.clickCount >= 5) {
            // The count is reset before showing, so a sixth quick click starts a new burst instead
            // of reopening the menu.
            DebugMenuState.clickCount = 0;
            if (context != null && context instanceof ContextThemeWrapper) {

                // An earlier dialog that is still on screen is dismissed so only one menu shows.
                if (DebugMenuState.dialogRef != null && DebugMenuState.dialogRef.get() != null && DebugMenuState.dialogRef.get().isShowing()) {
                    DebugMenuState.dialogRef.get().dismiss();
                    DebugMenuState.dialogRef.clear();
                }

                DebugMenuState.dialogRef = null;
                DebugMenuDialog dialog = new DebugMenuDialog(context);
                DebugMenuState.dialogRef = new WeakReference<>(dialog);
                // Any exception from show() is printed and swallowed; dialogRef still points at
                // the dialog that failed to show.
                try {
                    DebugMenuState.dialogRef.get().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
