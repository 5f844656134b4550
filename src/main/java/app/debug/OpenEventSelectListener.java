/*
 * Same flow for the event selection screen. It returns early without dismissing when the dialog
 * has no context; otherwise it dismisses the menu and starts the activity from the dialog's
 * context.
 */
package app.debug;

import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public class OpenEventSelectListener implements View.OnClickListener {
    public final DebugMenuDialog dialog;

    public OpenEventSelectListener(DebugMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.getContext() == null)
            return;
        dialog.dismiss();

        Intent intent = new Intent(dialog.getContext(), EventSelectActivity.class);
        dialog.getContext().startActivity(intent);
    }
}
