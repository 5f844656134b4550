/*
 * Shows a fixed list of five shutter options, four timed presets and one bulb entry, each with an
 * icon, a label and a number, in a card layout. The constructor builds the list and installs it as
 * the base adapter's items. Binding shows either the normal background or the selection image,
 * depending on whether the item is the adapter's selected one, and a click passes an unselected
 * item to select.
 */
package app.shutter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.risingcabbage.hd.camera.cn.R;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.TutorialDefaultItemBinding;

import java.util.ArrayList;
import java.util.List;

public class ShutterAdapter extends BaseFilterAdapter<ModeItem> {

    /**
     * After construction this is the same list object as items, so a change made through either
     * one is seen by both.
     */
    public List<ModeItem> options = new ArrayList<>();

    public ShutterAdapter(Context context) {
        options.add(new ModeItem(R.drawable.option_pop_time_def_5s, "3s", 1));
        options.add(new ModeItem(R.drawable.option_pop_time_def_10s, "5s", 2));
        options.add(new ModeItem(R.drawable.option_pop_time_def_15s, "15s", 3));
        options.add(new ModeItem(R.drawable.option_pop_time_def_30s, "30s", 4));

        // The bulb entry carries 0 as its number, while the timed presets carry 1 to 4 in list
        // order; its label is read from string resources through the given context.
        options.add(new ModeItem(R.drawable.option_pop_time_def_bulb, context.getString(R.string.slow_shutter_bulb), 0));

        items = options;
        // Assigning items directly does not notify observers by itself, so this call is what makes
        // an attached RecyclerView redraw.
        notifyDataSetChanged();
    }

    @Override
    public ShutterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        TutorialDefaultItemBinding binding = TutorialDefaultItemBinding.inflate(layoutInflater, parent, false);
        return new ShutterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFilterAdapter<ModeItem>.ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class ShutterViewHolder extends BaseFilterAdapter<ModeItem>.ItemHolder {

        public final TutorialDefaultItemBinding binding;

        public ShutterViewHolder(@NonNull TutorialDefaultItemBinding binding) {
            super(binding.rootCard);
            this.binding = binding;
        }

        @Override
        public void bind(int position, ModeItem item) {
            if (item == null) {
                return;
            }

            binding.presetImage.setImageResource(item.iconRes);
            binding.presetName.setText(item.label);

            // Selection is tested by reference identity, not equals, so only the exact ModeItem
            // objects in this list can match; a rebuilt copy never shows as selected.
            boolean selected = item == ShutterAdapter.this.selected;
            if (selected) {
                binding.normalBackground.setVisibility(View.INVISIBLE);
                binding.selectImage.setVisibility(View.VISIBLE);
            } else {
                binding.normalBackground.setVisibility(View.VISIBLE);
                binding.selectImage.setVisibility(View.INVISIBLE);
            }

            binding.rootCard.setOnClickListener(v -> {
                // The same identity test keeps a click on the current item from calling select
                // again.
                if (item != ShutterAdapter.this.selected) {
                    select(item);
                }
            });
        }
    }
}
