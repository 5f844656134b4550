/*
 * Binds a list of strings into text rows of a selectable picker. Each row shows its string and is
 * marked selected when its position equals the base adapter's selected position. On click, a row
 * passes its string to the base class's select unless it is already the selected one.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.TextRowBinding;

import java.util.List;

public class TextAdapter extends BaseFilterAdapter<String> {

    public TextAdapter(List<String> values) {
        super(values);
    }

    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        TextRowBinding binding = TextRowBinding.inflate(layoutInflater, parent, false);
        return new TextViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class TextViewHolder extends ItemHolder {

        public final TextRowBinding binding;

        public TextViewHolder(@NonNull TextRowBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position, String value) {
            // Null entries are skipped, so a recycled row keeps its previous text, selection state
            // and click listener.
            if (value == null) {
                return;
            }
            boolean playing = position == getSelectedPosition();

            binding.rootView.setSelected(playing);

            binding.text.setText(value);

            binding.rootView.setOnClickListener(v -> {
                // Strings are compared with equals, so two equal strings in the list count as the
                // same selection.
                if (!value.equals(selected)) {
                    select(value);
                }
            });
        }
    }
}
