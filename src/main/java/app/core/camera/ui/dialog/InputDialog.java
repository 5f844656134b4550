/*
 * Inflates dialog_wm_input in onCreate and applies the window settings from gravity and
 * showKeyboard before filling the views, so all fields must be set before the dialog is first
 * shown. Cancel only dismisses; confirm keeps the dialog open for blank input.
 */
package app.core.camera.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.ui.input.BaseDialog;

/**
 * One-line text input with a title. Set the fields before show(); confirm hands the trimmed,
 * non-empty text to inputCallback and closes. The close listener runs however the dialog closes.
 */
public class InputDialog extends BaseDialog {
    public boolean showKeyboard;
    public int gravity;
    public String title;
    public String text;
    public ValueCallback<String> inputCallback;

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * Dialog holds one dismiss listener, so this replaces any set before.
     */
    public void setOnCloseListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wm_input);
        Window window = getWindow();
        if (window != null) {
            // Zero stands for no gravity chosen, and the window keeps the placement its theme
            // gives.
            if (gravity != 0) {
                window.setGravity(gravity);
            }
            // Full screen width, height only as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (showKeyboard) {
                // Asks the system to show the keyboard when the window opens; the requestFocus
                // below gives the edit text the focus that input goes to.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        TextView titleView = findViewById(R.id.tv_input_title);
        EditText editText = findViewById(R.id.et_input);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the preset text, e.g. at index 3 for "abc", so typing
            // continues at its end.
            editText.setSelection(text.length());
        }
        if (showKeyboard) {
            editText.requestFocus();
        }
        findViewById(R.id.tv_input_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_input_confirm).setOnClickListener(v -> {
            String input = editText.getText().toString().trim();
            // Input of only spaces trims to empty, e.g. "  " becomes "", and the tap is ignored
            // without closing the dialog.
            if (input.isEmpty()) {
                return;
            }
            // The dialog is closing before inputCallback receives the trimmed text.
            dismiss();
            if (inputCallback != null) {
                inputCallback.accept(input);
            }
        });
    }
}
