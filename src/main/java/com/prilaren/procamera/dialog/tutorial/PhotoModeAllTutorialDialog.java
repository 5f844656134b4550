/*
 * Fills a horizontal TutorialAdapter with the tutorial entry of each mode id in the given list,
 * found through TutorialConfig, and gives every bound item a click handler that records the mode,
 * tells the listener and closes the dialog. The OK button closes it with no pick.
 */
package com.prilaren.procamera.dialog.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import java.util.List;

import app.billing.TutorialConfig;
import app.filterlist.TutorialAdapter;
import app.ui.input.BaseDialog;

/**
 * Shows every offered photo mode in the tutorial carousel (before/after pictures, name and what it
 * does); tapping one picks it through modeSelectListener and closes the dialog. Items below 0 are
 * grid placeholders and are skipped.
 */
public class PhotoModeAllTutorialDialog extends BaseDialog {
    public final List<Integer> modes;
    public int curMode;
    public ModeSelectListener modeSelectListener;

    public PhotoModeAllTutorialDialog(Context context, List<Integer> modes) {
        super(context);
        this.modes = modes;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_mode_all_tutorial, null);
        RecyclerView list = view.findViewById(R.id.rv_photo_mode_tutorial);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        TutorialAdapter adapter = new TutorialAdapter(context) {
            @Override
            public void onBindViewHolder(ItemHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The position is wrapped by the item count, so positions past the end map back
                // onto the list: with 3 items, position 4 reads item 1.
                int mode = items.get(position % items.size()).id;
                holder.itemView.setOnClickListener(v -> {
                    // curMode is set before the listener runs, so a listener that reads it from
                    // the dialog sees the mode just picked.
                    curMode = mode;
                    if (modeSelectListener != null) {
                        modeSelectListener.onModeSelected(mode);
                    }
                    dismiss();
                });
            }
        };
        for (Integer mode : modes) {
            // Null entries are skipped along with negative ids, so the adapter gets only real mode
            // ids to look up.
            if (mode != null && mode >= 0) {
                adapter.items.add(TutorialConfig.Holder.instance.findById(mode));
            }
        }
        list.setAdapter(adapter);
        // OK only dismisses; curMode and the listener are left untouched.
        view.findViewById(R.id.tv_tutorial_ok).setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
