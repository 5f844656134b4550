/*
 * Lists white-balance modes as icons, one ImageView per row. bind shows a back icon for the item
 * with id -1 and the mode's own icon for any other item. It marks the icon selected when the item
 * is the adapter's selected object. A tap on any other mode calls the inherited select.
 */
package app.camera.wbmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.ImageRootBinding;

import java.util.ArrayList;

public class WbIconAdapter extends BaseFilterAdapter<WbModeItem> {

    /**
     * Starts with an empty list; WbModesView assigns the real items right after building the
     * adapter.
     */
    public WbIconAdapter(Context context) {
        super(new ArrayList<>());
    }

    @Override
    public WbIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wb_icon, parent, false);
        RelativeLayout layout = (RelativeLayout) view;
        ImageView ivWbIcon = view.findViewById(R.id.iv_wb_icon);
        // The row layout must contain iv_wb_icon, or creating a row throws with the missing ID's
        // name.
        if (ivWbIcon == null) {
            String resName = view.getResources().getResourceName(R.id.iv_wb_icon);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        ImageRootBinding binding = new ImageRootBinding((RelativeLayout) view, layout, ivWbIcon);
        return new WbIconViewHolder(binding);
    }

    public class WbIconViewHolder extends ItemHolder {
        public final ImageRootBinding binding;

        public WbIconViewHolder(ImageRootBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int position, WbModeItem item) {
            WbModeItem mode = item;
            if (mode == null) {
                return;
            }
            if (mode.id == -1) {
                binding.ivWbIcon.setImageResource(R.drawable.wb_tool_btn_back);
            } else {
                binding.ivWbIcon.setImageResource(mode.iconResId);
            }
            // Set on every bind, true or false, so a recycled row never keeps an old highlight.
            // Only the item that is the same object as selected is marked.
            binding.ivWbIcon.setSelected(mode == selected);
            binding.getRoot().setOnClickListener(view -> {
                if (mode != selected) {
                    select(mode);
                }
            });
        }

    }

}
