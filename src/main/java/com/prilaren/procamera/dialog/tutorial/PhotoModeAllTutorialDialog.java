package com.prilaren.procamera.dialog.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import java.util.List;

import app.ui.input.BaseDialog;

/**
 * Lists every offered photo mode with what it does; tapping one picks it through
 * modeSelectListener and closes the dialog. Items below 0 are grid placeholders and are skipped.
 */
public class PhotoModeAllTutorialDialog extends BaseDialog {
    public final List<Integer> modes;
    public int curMode;
    public ModeSelectListener modeSelectListener;

    public PhotoModeAllTutorialDialog(Context context, List<Integer> modes) {
        super(context);
        this.modes = modes;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_mode_all_tutorial, null);
        LinearLayout list = view.findViewById(R.id.ll_photo_mode_list);
        setOnShowListener(d -> fillList(list));
        view.findViewById(R.id.tv_tutorial_ok).setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public void fillList(LinearLayout list) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Integer mode : modes) {
            if (mode == null || mode < 0) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_photo_mode_tutorial, list, false);
            ((TextView) row.findViewById(R.id.tv_mode_name)).setText(modeTitleRes(mode));
            ((TextView) row.findViewById(R.id.tv_mode_desc)).setText(modeDescRes(mode));
            row.setSelected(mode == curMode);
            row.setOnClickListener(v -> {
                curMode = mode;
                if (modeSelectListener != null) {
                    modeSelectListener.onModeSelected(mode);
                }
                dismiss();
            });
            list.addView(row);
        }
    }

    public static int modeTitleRes(int mode) {
        switch (mode) {
            case 1: return R.string.photo_mode_nr;
            case 2: return R.string.photo_mode_dro;
            case 3: return R.string.photo_mode_hdr;
            case 4: return R.string.photo_mode_aeb;
            case 5: return R.string.photo_mode_afb;
            default: return R.string.photo_mode_std;
        }
    }

    public static int modeDescRes(int mode) {
        switch (mode) {
            case 1: return R.string.photo_mode_nr_desc;
            case 2: return R.string.photo_mode_dro_desc;
            case 3: return R.string.photo_mode_hdr_desc;
            case 4: return R.string.photo_mode_aeb_desc;
            case 5: return R.string.photo_mode_afb_desc;
            default: return R.string.photo_mode_std_desc;
        }
    }

    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
