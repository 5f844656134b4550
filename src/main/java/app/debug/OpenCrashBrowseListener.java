/*
 * Dismisses the debug menu, then starts the crash browsing activity from the dialog's context,
 * which is read after dismiss().
 */
package app.debug;

import android.content.Intent;
import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class OpenCrashBrowseListener implements View.OnClickListener {
    public final DebugMenuDialog dialog;

    public OpenCrashBrowseListener(DebugMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(dialog.getContext(), CrashBrowseActivity.class);
        dialog.getContext().startActivity(intent);
    }
}
