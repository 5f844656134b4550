package app.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;

/**
 * Explains the share-to-remove-ads campaign; a tap anywhere closes it.
 */
public class InfoDialog extends BaseDialog {

    public InfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_share_info);
        TextView okView = findViewById(R.id.tv_reward_share_info_ok);
        okView.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_reward_share_info).setOnClickListener(v -> dismiss());
    }
}
