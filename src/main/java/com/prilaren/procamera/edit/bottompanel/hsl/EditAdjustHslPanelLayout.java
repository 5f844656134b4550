/*
 * Builds eight HslColorItems from COLORS, each with track palettes: hue runs from the previous
 * colour through its own to the next, wrapping round the array; saturation from grey to the
 * colour; lightness from black through the colour to white. Selecting a dot loads its three values
 * onto the seekbars, which report through HslSeekListener with channel 0, 1 or 2. reload copies
 * the values back from the presenter's render args, three per colour.
 */
package com.prilaren.procamera.edit.bottompanel.hsl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit2.AdjustPresenter;
import app.hsl.HslColorAdapter;
import app.hsl.HslColorItem;
import app.hsl.HslPalette;
import app.hsl.HslSeekListener;
import app.ui.binding.HslPanelBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * HSL panel: eight colour dots, each with hue, saturation and lightness offsets (0.5 neutral)
 * edited on three seekbars running 0..200 around a pivot at 100.
 */
public class EditAdjustHslPanelLayout extends FrameLayout {
    public static final String[] COLORS = {"#FF3B30", "#FF9500", "#FFCC00", "#4CD964", "#5AC8FA", "#007AFF", "#AF52DE", "#FF2D92"};

    public final HslPanelBinding binding;
    public AdjustPresenter presenter;
    public HslColorAdapter colorAdapter;
    public final List<HslColorItem> colors = new ArrayList<>();
    /**
     * Room for three values for each of the eight colours: 8 x 3 = 24.
     */
    public final float[] hslValues = new float[24];

    public EditAdjustHslPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = HslPanelBinding.inflate(LayoutInflater.from(context), this);
        for (int i = 0; i < COLORS.length; i++) {
            String color = COLORS[i];
            // Adding COLORS.length before the modulo keeps the index non-negative: for i = 0 the
            // previous colour is index 7.
            String prev = COLORS[(i + COLORS.length - 1) % COLORS.length];
            String next = COLORS[(i + 1) % COLORS.length];
            HslPalette palette = new HslPalette(new String[]{prev, color, next},
                    new String[]{"#808080", color}, new String[]{"#000000", color, "#FFFFFF"});
            colors.add(new HslColorItem(i, Color.parseColor(color), palette));
        }
        colorAdapter = new HslColorAdapter();
        colorAdapter.items = colors;
        colorAdapter.listener = (pos, item) -> loadItem(item);
        colorAdapter.bindRecyclerView(binding.recyclerView);
        setupSeekbar(binding.hueSeekbar, 0);
        setupSeekbar(binding.saturationSeekbar, 1);
        setupSeekbar(binding.lightnessSeekbar, 2);
        // Selecting the first dot at start fills the seekbars and labels with its values.
        colorAdapter.selectItem(colors.get(0), true);
    }

    public void setupSeekbar(com.prilaren.procamera.view.PivotSeekbar seekbar, int channel) {
        seekbar.minProgress = 0;
        seekbar.maxProgress = 200;
        // The pivot sits at 100, the middle of 0..200, matching a neutral 0.5 value.
        seekbar.setPivotProgressAndInvalid(100);
        seekbar.setOnSeekBarChangeListener(new HslSeekListener(this, channel));
    }

    /**
     * Shows the item's three offsets on the seekbars, with tracks in its palette.
     */
    public void loadItem(HslColorItem item) {
        if (item == null) {
            return;
        }
        binding.hueSeekbar.setHslBackground(item.palette.hueColors);
        binding.saturationSeekbar.setHslBackground(item.palette.saturationColors);
        binding.lightnessSeekbar.setHslBackground(item.palette.lightnessColors);
        // Values are fractions of the bar's max: with a max of 200, 0.5 gives progress 100, the
        // pivot.
        binding.hueSeekbar.setProgress(item.hsl[0] * binding.hueSeekbar.getMax());
        binding.saturationSeekbar.setProgress(item.hsl[1] * binding.saturationSeekbar.getMax());
        binding.lightnessSeekbar.setProgress(item.hsl[2] * binding.lightnessSeekbar.getMax());
        for (int i = 0; i < 3; i++) {
            // The labels use the same scale, e.g. 0.5 x 200 = 100 shows "0".
            applyChannel(this, i, item.hsl[i] * 200);
        }
    }

    /**
     * Reloads every colour's offsets from the presenter's render args, e.g. after undo.
     */
    public void reload() {
        AdjustRenderArgs args = presenter != null ? presenter.renderArgs : null;
        if (args == null) {
            return;
        }
        float[] values = args.getHslValues();
        // Stops at whichever runs out first, the colour list or the array; colour i reads indices
        // i*3 to i*3+2.
        for (int i = 0; i < colors.size() && i * 3 + 2 < values.length; i++) {
            HslColorItem item = colors.get(i);
            item.hsl[0] = values[i * 3];
            item.hsl[1] = values[i * 3 + 1];
            item.hsl[2] = values[i * 3 + 2];
        }
        colorAdapter.notifyDataSetChanged();
        // Refreshes the bars for the selected dot; with no selection loadItem returns at once.
        loadItem(colorAdapter.selected);
    }

    /**
     * Shows a channel's offset from its pivot as a whole number next to its seekbar.
     */
    public static void applyChannel(EditAdjustHslPanelLayout layout, int channelIndex, float progress) {
        // E.g. progress 137.6 shows "38" and progress 62 shows "-38".
        String text = String.valueOf(Math.round(progress - 100));
        if (channelIndex == 0) {
            layout.binding.hueValue.setText(text);
        } else if (channelIndex == 1) {
            layout.binding.saturationValue.setText(text);
        } else {
            layout.binding.lightnessValue.setText(text);
        }
    }
}
