/*
 * Lists the four HDR effect choices as localized text labels and lets the user pick one. The
 * constructor fills the list with 0 to 3. Each holder looks up its label through the stored
 * context and highlights the row whose value equals the current selection. A click on any other
 * row hands its value to select.
 */
package app.camera.topbar.submenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.MoreModeItemBinding;

import java.util.ArrayList;

public class HdrEffectAdapter extends BaseFilterAdapter<Integer> {

    public final Context context;

    public HdrEffectAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        // Discards the list passed to super and replaces it with the values 0 to 3, one row per
        // effect.
        items = new ArrayList<>();
        items.add(0);
        items.add(1);
        items.add(2);
        items.add(3);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreModeItemBinding binding = MoreModeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new HdrEffectViewHolder(binding);
    }

    public class HdrEffectViewHolder extends ItemHolder {
        public final MoreModeItemBinding binding;

        public HdrEffectViewHolder(MoreModeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            binding.labelText.setText(getHdrEffectName(item));
            binding.labelText.setSelected(item.equals(selected));
            binding.root.setOnClickListener(v -> {
                // A click on the selected row is ignored, so select is reached only for a change.
                if (item.equals(selected)) return;
                select(item);
            });
        }
    }

    /**
     * Resolves the string resource for a value, e.g. 2 gives hdr_effect_vivid; values outside 0 to
     * 3 give an empty label.
     */
    private String getHdrEffectName(int formatValue) {
        if (formatValue == 0) {
            return context.getString(R.string.hdr_effect_default);
        } else if (formatValue == 1) {
            return context.getString(R.string.hdr_effect_smooth);
        } else if (formatValue == 2) {
            return context.getString(R.string.hdr_effect_vivid);
        } else if (formatValue == 3) {
            return context.getString(R.string.hdr_effect_dynamic);
        } else {
            return "";
        }
    }
}
