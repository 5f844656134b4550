/*
 * Binds a list of integers into icon-and-label rows of a selectable picker. The value 0 shows the
 * icon, and any other value shows text from CameraSettings.getTimerLabel. The row whose position
 * equals the base adapter's selected position is marked selected, and a click hands a different
 * value to the base class's select.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.billing.CameraSettings;
import app.filterlist.BaseFilterAdapter;
import app.ui.binding.IconLabelBinding;

import java.util.List;

public class NumberAdapter extends BaseFilterAdapter<Integer> {

    public NumberAdapter(List<Integer> values) {
        super(values);
    }

    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        IconLabelBinding binding = IconLabelBinding.inflate(layoutInflater, parent, false);
        return new NumberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class NumberViewHolder extends ItemHolder {

        public final IconLabelBinding binding;

        public NumberViewHolder(@NonNull IconLabelBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position, Integer value) {
            if (value == null) {
                return;
            }
            // Zero swaps the label for the icon; the hidden view is made INVISIBLE rather than
            // GONE, so it keeps its space and the row does not change size.
            boolean isOff = value == 0;
            boolean playing = position == getSelectedPosition();

            binding.root.setSelected(playing);

            binding.text.setVisibility(isOff ? View.INVISIBLE : View.VISIBLE);
            binding.icon.setVisibility(isOff ? View.VISIBLE : View.INVISIBLE);

            if (!isOff) {
                // Text is set only for non-zero values, so a hidden label keeps whatever a
                // recycled row last held.
                binding.text.setText("" + CameraSettings.getTimerLabel(value));
            }

            binding.root.setOnClickListener(v -> {
                // Clicking the value that is already selected does nothing; equals compares the
                // boxed Integers by value.
                if (!value.equals(selected)) {
                    select(value);
                }
            });
        }
    }
}
