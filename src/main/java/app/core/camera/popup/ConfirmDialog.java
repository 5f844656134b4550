/*
 * Inflates dialog_confirm in onCreate and fills it from the public fields, so the fields are read
 * when the dialog is first created, not on every show. Each button runs dismiss and then its own
 * listener, so tapping either always closes the dialog, even with no listener set.
 */
package app.core.camera.popup;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.input.BaseDialog;

/**
 * Title, message and two buttons. Set the fields before show(); each button dismisses, then runs
 * its listener if set. An empty title hides the title view.
 */
public class ConfirmDialog extends BaseDialog {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public Runnable confirmListener;
    public Runnable cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.tv_title);
        TextView messageView = findViewById(R.id.tv_message);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        // TextUtils.isEmpty is true for both null and "", so either hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        // A null text leaves the label that the layout defines; an empty string replaces it with
        // nothing.
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        // Dismissal comes before the listener, so a listener that shows another dialog does so
        // after this one has begun closing.
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.run();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.run();
            }
        });
    }
}
