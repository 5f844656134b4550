/*
 * Message dialog on BaseDialog: the message and button label given to the constructor are applied
 * to dialog_single_btn in onCreate, and the single button only dismisses.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;


public class SingleButtonDialog extends BaseDialog {

    /**
     * Final and set only at construction, so the text is fixed for each instance.
     */
    public final String message;
    public final String buttonText;

    public TextView contentView;
    public TextView buttonView;

    public SingleButtonDialog(Context context, String message, String buttonText) {
        super(context);
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_btn);
        contentView = findViewById(R.id.tvContent);
        buttonView = findViewById(R.id.tvBtn);
        contentView.setText(message);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener((v) -> {
            dismiss();
        });
    }

}
