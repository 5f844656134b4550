/*
 * Shows resolution codes as tappable labels, turning each integer code into display text. The list
 * starts empty, so no rows appear until items are added to it.
 */
package app.filterlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MoreModeItemBinding;

import java.util.ArrayList;

public class ResolutionAdapter extends BaseFilterAdapter<Integer> {

    public ResolutionAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreModeItemBinding binding = MoreModeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ResolutionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class ResolutionViewHolder extends ItemHolder {
        public final MoreModeItemBinding binding;

        public ResolutionViewHolder(MoreModeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            int resolution = item;
            // Codes 0 to 3 become "4k", "1080p", "720p" and "480p" in that order; any other code,
            // such as 5, gets an empty label.
            binding.labelText.setText(resolution == 0 ? "4k" : (resolution == 1 ? "1080p" : (resolution == 2 ? "720p" : (resolution == 3 ? "480p" : ""))));
            binding.labelText.setSelected(item.equals(selected));
            binding.root.setOnClickListener(v -> {
                // Re-tapping the current choice is ignored, so select runs only when the choice
                // changes.
                if (item.equals(selected)) return;
                select(item);
            });
        }
    }
}
