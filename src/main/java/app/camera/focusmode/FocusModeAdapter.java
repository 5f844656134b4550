/*
 * Shows focus modes as a list of rows, each with an icon and a bold title. A tap on a row goes to
 * a FocusModeClickListener. The chosen item sits in the inherited selected field and its row
 * position in selectedIndex. The listener updates both and redraws the old and new rows, so bind
 * only compares each item with selected to pick the icon and the selected state.
 */
package app.camera.focusmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.risingcabbage.hd.camera.cn.R;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.ImageTitleBinding;
import app.util2.AppUtils;

import java.util.ArrayList;

public class FocusModeAdapter extends BaseFilterAdapter<FocusModeItem> {

    /**
     * Starts at -1 before any row is tapped. The click listener reads it as the row to redraw
     * before overwriting it with the tapped position.
     */
    public int selectedIndex = -1; // 用于 notifyItemChanged, 跟selected同步

    /**
     * The item list starts empty until FocusModesView.setDataList assigns one.
     */
    public FocusModeAdapter(Context context) {
        super(new ArrayList<>());
    }

    @Override
    public FocusModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_mode, parent, false);
        RelativeLayout layout = (RelativeLayout) view;
        // missingId follows the lookup in progress, so the exception names the first of the two
        // required views that was not found.
        int missingId = R.id.iv_icon;
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        if (ivIcon != null) {
            missingId = R.id.tv_show_name;
            AppUIBoldTextView tvShowName = view.findViewById(R.id.tv_show_name);
            if (tvShowName != null) {
                ImageTitleBinding binding = new ImageTitleBinding((RelativeLayout) view, layout, ivIcon, tvShowName);
                return new FocusModeViewHolder(binding);
            }
        }
        String resName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        FocusModeItem item = items.get(position);
        holder.bind(position, item);
    }

    public class FocusModeViewHolder extends ItemHolder {
        public final ImageTitleBinding binding;

        public FocusModeViewHolder(ImageTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        // 点击监听通过它取得所属的 adapter
        FocusModeAdapter getAdapter() {
            return FocusModeAdapter.this;
        }

        @Override
        public void bind(int position, FocusModeItem item) {
            FocusModeItem mode = item;
            if (mode == null) {
                return;
            }
            binding.tvShowName.setText(mode.nameResId);

            // Compared by reference, so only the exact object held in selected is drawn as chosen,
            // not an equal copy.
            boolean selected = mode == FocusModeAdapter.this.selected;
            if (selected) {
                binding.ivIcon.setImageResource(mode.selectedIconResId);
                AppUtils.setViewsSelected(true, binding.getRoot());
            } else {
                binding.ivIcon.setImageResource(mode.iconResId);
                AppUtils.setViewsSelected(false, binding.getRoot());
            }

            // A new listener is set on each bind so that it carries this row's current position
            // and item.
            binding.getRoot().setOnClickListener(new FocusModeClickListener(this, mode, position));
        }
    }

}
