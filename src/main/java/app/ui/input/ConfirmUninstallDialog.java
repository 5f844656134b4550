package app.ui.input;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.uninstall.activity.UninstallActivity;

import app.util2.AppUtils;
import app.main.uninstall.IdRes;
import app.main.uninstall.LayoutRes;

/**
 * Asks whether to keep or uninstall. Back only dismisses. The other two buttons dismiss and then
 * call the listener, which must be a ConfirmUninstallCallback.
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
        setContentView(LayoutRes.dialog_confirm_uninstall);
        backButton = findViewById(IdRes.ivBack);
        logo = findViewById(IdRes.ivLogo);
        notUninstallButton = findViewById(IdRes.tvNotUninstall);
        uninstallButton = findViewById(IdRes.tvUninstall);
        // setFlags replaces all paint flags, leaving only the underline flag set.
        uninstallButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The value is used as a drawable resource id. A value of 0 keeps the logo defined in the
        // layout.
        if (AppUtils.unusedCounter != 0) {
            logo.setImageResource(AppUtils.unusedCounter);
        }
        backButton.setOnClickListener((v) -> {
            dismiss();
        });
        notUninstallButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                ((UninstallActivity.ConfirmUninstallCallback) listener).onKeepClick();
            }
        });
        uninstallButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                ((UninstallActivity.ConfirmUninstallCallback) listener).onUninstallClick();
            }
        });
    }

    public interface ConfirmListener {

    }
    
}
