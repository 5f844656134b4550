/*
 * Lists file-format choices as text labels and lets the user pick one. The constructor fills the
 * list with the values 0 and 1. Each holder shows the name getFileFormatName gives its value and
 * marks the row selected when it equals the adapter's current selection. A click on any other row
 * passes its value to select.
 */
package app.camera.topbar.submenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.MoreModeItemBinding;

import java.util.ArrayList;

public class FileFormatAdapter extends BaseFilterAdapter<Integer> {

    public FileFormatAdapter(Context context) {
        super(new ArrayList<>());
        // Replaces the list given to super with a fresh one holding 0 and 1, so only these two
        // rows are shown.
        items = new ArrayList<>();
        items.add(0);
        items.add(1);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreModeItemBinding binding = MoreModeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FileFormatViewHolder(binding);
    }

    public class FileFormatViewHolder extends ItemHolder {
        public final MoreModeItemBinding binding;

        public FileFormatViewHolder(MoreModeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            binding.labelText.setText(getFileFormatName(item));
            binding.labelText.setSelected(item.equals(selected));
            binding.root.setOnClickListener(v -> {
                // A click on the row that is already selected does nothing.
                if (item.equals(selected)) return;
                select(item);
            });
        }
    }

    /**
     * Maps a format value to its label, e.g. 1 gives "PNG"; any value outside 0 to 3 gives an
     * empty string.
     */
    private String getFileFormatName(int formatValue) {
        if (formatValue == 0) {
            return "JPG";
        } else if (formatValue == 1) {
            return "PNG";
        } else if (formatValue == 2) {
            return "RAW";
        } else if (formatValue == 3) {
            return "RAW+";
        } else {
            return "";
        }
    }
}
