/*
 * Binds integer durations in seconds into icon-and-label rows of a selectable picker. Negative
 * values show only the icon, and other values show a short text label. The row at the base
 * adapter's selected position is marked selected, and a click passes a different value to select.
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

public class DurationAdapter extends BaseFilterAdapter<Integer> {

    public DurationAdapter(List<Integer> values) {
        super(values);
    }

    @Override
    public DurationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        IconLabelBinding binding = IconLabelBinding.inflate(layoutInflater, parent, false);
        return new DurationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class DurationViewHolder extends ItemHolder {

        public final IconLabelBinding binding;

        public DurationViewHolder(@NonNull IconLabelBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position, Integer value) {
            if (value == null) {
                return;
            }
            // IntervalUtils.getDurations ends its list with -1, which lands here; any negative
            // value takes the icon branch.
            boolean isInfinity = value < 0;
            boolean playing = position == getSelectedPosition();

            binding.root.setSelected(playing);

            binding.text.setVisibility(isInfinity ? View.INVISIBLE : View.VISIBLE);
            binding.icon.setVisibility(isInfinity ? View.VISIBLE : View.INVISIBLE);

            if (!isInfinity) {
                if (value >= 60) {
                    // Values of 60 or more are shown as whole minutes with no unit, because
                    // integer division drops the remainder: 300 gives "5" and 5400 gives "90".
                    binding.text.setText(value / 60 + "");
                } else {
                    // Values below 60 keep an "s" suffix, so 30 shows as "30s".
                    binding.text.setText(value + "s");
                }
            }

            binding.root.setOnClickListener(v -> {
                if (!value.equals(selected)) {
                    select(value);
                }
            });
        }
    }
}
