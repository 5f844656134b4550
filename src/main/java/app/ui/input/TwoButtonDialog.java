package app.ui.input;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prilaren.uninstall.activity.UninstallActivity;

import app.main.uninstall.IdRes;
import app.main.uninstall.LayoutRes;

/**
 * Yes/no dialog. Each button dismisses first and then notifies the listener, which must be a
 * ClearCacheCallback.ButtonCallback. With a null listener the buttons only dismiss.
 */
public class TwoButtonDialog extends BaseDialog {

    public TextView noButton;
    public TextView yesButton;

    public ButtonListener listener;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_two_btn);
        noButton = findViewById(IdRes.tvNo);
        yesButton = findViewById(IdRes.tvYes);
        noButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                ((UninstallActivity.ClearCacheCallback.ButtonCallback) listener).onNoClick();
            }
        });
        yesButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                ((UninstallActivity.ClearCacheCallback.ButtonCallback) listener).onYesClick();
            }
        });
    }

    public interface ButtonListener {

    }

}
