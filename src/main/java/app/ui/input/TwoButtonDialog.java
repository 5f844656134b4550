/*
 * Two-button confirmation on BaseDialog using dialog_two_btn, with tvNo mapped to
 * ButtonListener.onCancel and tvYes to onConfirm.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Yes/no dialog. Each button dismisses first and then notifies the listener. With a null
 * listener the buttons only dismiss.
 */
public class TwoButtonDialog extends BaseDialog {

    public TextView noButton;
    public TextView yesButton;

    /**
     * Read at click time, so it can be set before or after show. Cancelling the dialog with back
     * does not call onCancel here; only the No button does.
     */
    public ButtonListener listener;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn);
        noButton = findViewById(R.id.tvNo);
        yesButton = findViewById(R.id.tvYes);
        noButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        yesButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

}
