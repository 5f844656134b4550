/*
 * Binds IntervalItem entries into icon-and-label rows of a selectable picker. Every row shows the
 * item's label. Items with an icon show the selected or normal drawable, depending on whether
 * their position equals the base adapter's selected position, and a click passes a different item
 * to select.
 */
package app.timelapse;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.IconLabelBinding;

import java.util.List;

public class IntervalAdapter extends BaseFilterAdapter<IntervalItem> {

    public IntervalAdapter(List<IntervalItem> values) {
        super(values);
    }

    @Override
    public IntervalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        IconLabelBinding binding = IconLabelBinding.inflate(layoutInflater, parent, false);
        return new IntervalViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class IntervalViewHolder extends ItemHolder {

        public final IconLabelBinding binding;

        public IntervalViewHolder(@NonNull IconLabelBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position, IntervalItem value) {
            if (value == null) {
                return;
            }
            boolean playing = position == getSelectedPosition();

            binding.root.setSelected(playing);

            binding.text.setText(value.label);

            if (value.hasIcon) {
                binding.icon.setVisibility(View.VISIBLE);
                // The drawable is chosen at bind time, so a row switches icons only when it is
                // bound again after the selection changes.
                binding.icon.setImageResource(playing ? value.iconSelected : value.iconNormal);
            } else {
                // Items without an icon hide the icon view but keep its space, so their labels
                // line up with the rows that have one.
                binding.icon.setVisibility(View.INVISIBLE);
            }

            binding.root.setOnClickListener(v -> {
                if (!value.equals(selected)) {
                    select(value);
                }
            });
        }
    }
}
