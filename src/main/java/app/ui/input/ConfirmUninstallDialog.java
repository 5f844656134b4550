/*
 * Confirmation dialog on BaseDialog that inflates dialog_confirm_uninstall and wires its back,
 * keep and uninstall views; the listener is read at click time, so it can be set any time before a
 * tap.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppUtils;

/**
 * Asks whether to keep or uninstall. Back only dismisses. The other two buttons dismiss and then
 * call the listener.
 */
public class ConfirmUninstallDialog extends BaseDialog {

    public ImageView backButton;
    public ImageView logo;
    public TextView notUninstallButton;
    public TextView uninstallButton;
    public ConfirmListener listener;

    public ConfirmUninstallDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_uninstall);
        backButton = findViewById(R.id.ivBack);
        logo = findViewById(R.id.ivLogo);
        notUninstallButton = findViewById(R.id.tvNotUninstall);
        uninstallButton = findViewById(R.id.tvUninstall);
        // setFlags replaces the text paint's whole flag set with the underline flag, so the
        // uninstall label is drawn underlined.
        uninstallButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // AppUtils.mode is used as a drawable resource id; 0 keeps the logo set in the layout.
        if (AppUtils.mode != 0) {
            logo.setImageResource(AppUtils.mode);
        }
        backButton.setOnClickListener((v) -> {
            dismiss();
        });
        notUninstallButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.onNotUninstall();
            }
        });
        uninstallButton.setOnClickListener((v) -> {
            // Because BaseDialog.dismiss is guarded, the listener still runs even when the dismiss
            // itself is skipped.
            dismiss();
            if (listener != null) {
                listener.onUninstall();
            }
        });
    }

    public interface ConfirmListener {
        void onUninstall();

        void onNotUninstall();
    }
    
}
