package com.prilaren.procamera.dialog.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;

/**
 * Explains one photo mode the first time it is picked. onFinished runs once the dialog closes.
 */
public class PhotoModeSingleTutorialDialog extends BaseDialog {
    public final int photoMode;
    public Runnable onFinished;

    public PhotoModeSingleTutorialDialog(Context context, int photoMode) {
        super(context);
        this.photoMode = photoMode;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_mode_tutorial, null);
        ((TextView) view.findViewById(R.id.tv_tutorial_title)).setText(PhotoModeAllTutorialDialog.modeTitleRes(photoMode));
        ((TextView) view.findViewById(R.id.tv_tutorial_content)).setText(PhotoModeAllTutorialDialog.modeDescRes(photoMode));
        view.findViewById(R.id.tv_tutorial_ok).setOnClickListener(v -> dismiss());
        setContentView(view);
        setOnDismissListener(d -> {
            if (onFinished != null) {
                onFinished.run();
            }
        });
    }
}
