/*
 * Click listener that only dismisses the debug menu dialog it was created with.
 */
package app.debug;

import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
    public final DebugMenuDialog dialog;

    public CloseDialogListener(DebugMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
