package com.prilaren.procamera.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.SettingsPrefs;
import app.ui.input.BaseDialog;
import app.util.ToastUtils;

/**
 * Asks for a star rating once. Four or five stars open the app's page in the store app; fewer
 * stars thank the user.
 */
public class RateStarDialog extends BaseDialog {
    public static final String KEY_RATE_SHOWN = "KEY_RATE_STAR_SHOWN";
    /**
     * Saves counted before the rating is asked for.
     */
    public static final int RATE_SAVE_COUNT = 1;

    public RatingBar ratingBar;

    public RateStarDialog(Context context) {
        super(context);
    }

    /**
     * True until the dialog has been shown once, from the RATE_SAVE_COUNT-th counted save on.
     */
    public static boolean shouldShowRate() {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        return !prefs.getFlag(KEY_RATE_SHOWN, false) && prefs.getResearchSaveTime() >= RATE_SAVE_COUNT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_star);
        SettingsPrefs.getInstance().setFlag(KEY_RATE_SHOWN, true);
        ratingBar = findViewById(R.id.rb_rate_star);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            dismiss();
            onRated(Math.round(ratingBar.getRating()));
        });
    }

    public void onRated(int stars) {
        if (stars >= 4) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        ToastUtils.showCenterToastRes(R.string.rate_star_thanks);
    }
}
