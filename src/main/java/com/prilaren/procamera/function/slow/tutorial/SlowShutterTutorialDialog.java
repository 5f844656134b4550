/*
 * Holds the views and choices of a slow-shutter tutorial dialog. The constructor inflates the
 * layout, looks up the named views into Views, binds the dialog to the root, and selects the
 * light-trail card. onClickCardView records the chosen mode and keeps exactly one card selected.
 * onModeSelected records the chosen length, and onClickDialog1Skip closes the dialog. Any dismiss
 * listener set by the caller therefore runs on skip too.
 */
package com.prilaren.procamera.function.slow.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.shutter.ModeItem;
import app.ui.input.BaseDialog;

/**
 * Slow-shutter tutorial in four steps: introduction, mode (light trail or slow motion), length,
 * guide. "Try" saves the picks and runs onTry.
 */
public class SlowShutterTutorialDialog extends BaseDialog {
    public final Views binding;
    /**
     * 0 means the light-trail card is selected and 1 means slow motion, as set in onClickCardView.
     */
    public int selectedMode;
    /**
     * Starts at 1 and changes only when onModeSelected receives a non-null item.
     */
    public int selectedLength = 1;
    public Runnable onTry;

    public SlowShutterTutorialDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_slow_shutter_tutorial, null);
        setContentView(root);
        binding = new Views(root);
        ButterKnife.bind(this, root);
        // Makes light trail the starting mode, so both card states are set before the dialog is
        // shown.
        onClickCardView(binding.lightTrailCard);
    }

    public void onClickCardView(View card) {
        // Any card other than the slow-motion one maps to mode 0.
        selectedMode = card.getId() == R.id.cv_slow_motion ? 1 : 0;
        binding.lightTrailCard.setSelected(selectedMode == 0);
        binding.slowMotionCard.setSelected(selectedMode == 1);
    }

    public void onModeSelected(ModeItem item, int position) {
        // A null item is ignored, and the previous length is kept.
        if (item != null) {
            selectedLength = item.lengthIndex;
        }
    }

    public void onClickDialog1Skip() {
        dismiss();
    }

    public static class Views {
        public final View introduceLayout;
        public final View modeLayout;
        public final View lengthLayout;
        public final View guideLayout;
        public final View lightTrailCard;
        public final View slowMotionCard;
        public final RecyclerView modeRecycler;
        public final TextView guideModeText;
        public final TextView guideLengthText;

        public Views(View root) {
            introduceLayout = root.findViewById(R.id.slow_tutorial_introduce_layout);
            modeLayout = root.findViewById(R.id.slow_tutorial_mode_layout);
            lengthLayout = root.findViewById(R.id.slow_tutorial_length_layout);
            guideLayout = root.findViewById(R.id.slow_tutorial_dialog_guide);
            lightTrailCard = root.findViewById(R.id.cv_light_trail);
            slowMotionCard = root.findViewById(R.id.cv_slow_motion);
            // This view is listed under the length layout's id, despite the field name.
            modeRecycler = root.findViewById(R.id.rv_slow_tutorial_length);
            guideModeText = root.findViewById(R.id.tv_slow_tutorial_guide_mode);
            guideLengthText = root.findViewById(R.id.tv_slow_tutorial_guide_length);
        }
    }
}
