/*
 * Inflates its binding into itself and attaches one AdjustAdapter to the recycler view;
 * EditActivity sets the adapter's calculator and refreshes it whenever a grouped feature is shown.
 */
package com.prilaren.procamera.edit.bottompanel.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.edit.adjust.AdjustAdapter;
import app.ui.binding.MultiplePanelBinding;

/**
 * Panel of a grouped adjust feature: one seekbar row per parameter of the group.
 */
public class EditAdjustMultiplePanelLayout extends FrameLayout {
    public final MultiplePanelBinding binding;
    public final AdjustAdapter adapter = new AdjustAdapter();

    public EditAdjustMultiplePanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = MultiplePanelBinding.inflate(LayoutInflater.from(context), this);
        adapter.bindRecyclerView(binding.recyclerView);
    }
}
