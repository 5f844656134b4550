/*
 * Lists frame-rate choices as tappable labels, using the base adapter's item list and selection.
 * The constructor copies the static IntervalUtils.fpsOptions list into the items, and fills that
 * shared list with default rates only while it is still null, so every later adapter starts from
 * the same list and sees any changes made to it first.
 */
package app.filterlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.timelapse.IntervalUtils;
import app.ui.binding.MoreModeItemBinding;

import java.util.ArrayList;
import java.util.Arrays;

public class FpsAdapter extends BaseFilterAdapter<Integer> {

    public FpsAdapter() {
        super(new ArrayList<>());
        // the shared fps option list is created on first use
        if (IntervalUtils.fpsOptions == null) {
            IntervalUtils.fpsOptions = new ArrayList<>();
            IntervalUtils.fpsOptions.addAll(Arrays.asList(12, 24, 25, 30, 48, 50, 60));
        }
        // Elements are copied at construction, so changes to the shared list afterwards do not
        // reach this adapter's rows.
        items.addAll(IntervalUtils.fpsOptions);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreModeItemBinding binding = MoreModeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FpsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class FpsViewHolder extends ItemHolder {
        public final MoreModeItemBinding binding;

        public FpsViewHolder(MoreModeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            // A value of 30 shows as "30fps"; the label is marked selected only when its value
            // equals the current selection.
            binding.labelText.setText(item + "fps");
            binding.labelText.setSelected(item.equals(selected));
            binding.root.setOnClickListener(v -> {
                // Tapping the rate that is already selected does nothing, so select runs only on a
                // real change.
                if (item.equals(selected)) return;
                select(item);
            });
        }
    }
}
