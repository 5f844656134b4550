package com.prilaren.procamera.setting.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;

/**
 * The no-argument constructor is protected, so only this package or subclasses can use it.
 */
public class EmailUsDialog extends BaseDialog {

    protected EmailUsDialog() {
        super(null, 0);
    }

    public TextView addressText;
    public TextView titleText;

    /**
     * Shows the feedback e-mail address and the subject to use, each with a copy button.
     */
    public EmailUsDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_email_us, null);
        addressText = view.findViewById(R.id.tv_email_address);
        titleText = view.findViewById(R.id.tv_email_title);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Copies the address or the subject, whichever button was pressed.
     */
    public void onClickCopy(View view) {
        CharSequence text = view.getId() == R.id.ll_email_title_copy_btn ? titleText.getText() : addressText.getText();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("email", text));
            Toast.makeText(getContext(), R.string.setting_copied, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickCancel(View view) {
        dismiss();
    }
}
