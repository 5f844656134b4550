package com.prilaren.procamera.dialog.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.risingcabbage.hd.camera.cn.R;

import app.billing.TutorialConfig;
import app.filterlist.TutorialAdapter;
import app.ui.input.BaseDialog;

/**
 * Explains one photo mode the first time it is picked, with its tutorial entry (before/after
 * pictures, name and what it does). onFinished runs once the dialog closes.
 */
public class PhotoModeSingleTutorialDialog extends BaseDialog {
    public final int photoMode;
    public Runnable onFinished;

    public PhotoModeSingleTutorialDialog(Context context, int photoMode) {
        super(context);
        this.photoMode = photoMode;
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_photo_mode_tutorial, null);
        TutorialAdapter.ItemHolder entry = new TutorialAdapter(context).onCreateViewHolder(view, 0);
        entry.bind(0, TutorialConfig.Holder.instance.findById(photoMode));
        view.addView(entry.itemView, 0);
        view.findViewById(R.id.tv_tutorial_ok).setOnClickListener(v -> dismiss());
        setContentView(view);
        setOnDismissListener(d -> {
            if (onFinished != null) {
                onFinished.run();
            }
        });
    }
}
