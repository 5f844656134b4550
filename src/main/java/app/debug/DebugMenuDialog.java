/*
 * Debug menu dialog in the app's Dialog style. Once onCreate inflates its layout, it wires three
 * rows to listeners that open event selection, open crash browsing, or just close the dialog.
 */
package app.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.risingcabbage.hd.camera.cn.R;

public class DebugMenuDialog extends Dialog {

    public DebugMenuDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = R.layout.dialog_debug_menu;
        // This must run before the findViewById calls below, which find nothing until the layout
        // is set.
        setContentView(resId);

        findViewById(R.id.tv_event_debug).setOnClickListener(new OpenEventSelectListener(this));
        findViewById(R.id.tv_crash_debug).setOnClickListener(new OpenCrashBrowseListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new CloseDialogListener(this));
    }
}
