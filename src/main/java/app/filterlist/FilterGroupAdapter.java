/*
 * Horizontal tab strip of filter groups with one group highlighted. Each row shows its name in a
 * regular or a bold text view depending on selection, plus a badge for new groups. Tapping an
 * unselected group selects it through the base adapter, and every selection, notified or not, also
 * runs onSelectionChanged. setGroups replaces the groups as a whole, and a single group's row can
 * be redrawn by name after its state changes.
 */
package app.filterlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.TextImageBinding;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupAdapter extends BaseFilterAdapter<FilterGroup> {
    public Runnable onSelectionChanged;

    public FilterGroupAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public void bindRecyclerView(RecyclerView rv) {
        super.bindRecyclerView(rv);

        // HORIZONTAL
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int pos) {
        holder.bind(pos, items.get(pos));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Required views are checked one after another, with missingId holding the one being
        // looked up so the exception names the first missing view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false);
        int missingId = R.id.iv_new;
        ImageView newIcon = (ImageView) view.findViewById(R.id.iv_new);
        if (newIcon != null) {
            missingId = R.id.tv_group_name_def;
            AppUITextView nameText = (AppUITextView) view.findViewById(R.id.tv_group_name_def);
            if (nameText != null) {
                missingId = R.id.tv_group_name_sel;
                AppUIBoldTextView selectedNameText = (AppUIBoldTextView) view.findViewById(R.id.tv_group_name_sel);
                if (selectedNameText != null) {
                    TextImageBinding binding = new TextImageBinding((RelativeLayout) view, newIcon, nameText, selectedNameText);
                    return new GroupViewHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the first group whose name equals the argument, or null for an empty name, an empty
     * list or no match; every listed group needs a non-null name.
     */
    public FilterGroup findGroupByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (getItemCount() <= 0) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            FilterGroup group = items.get(i);
            if (group.name.equals(name)) {
                return group;
            }
        }
        return null;
    }

    public class GroupViewHolder extends BaseFilterAdapter<FilterGroup>.ItemHolder {

        public final TextImageBinding binding;

        public GroupViewHolder(TextImageBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int pos, FilterGroup group) {
            if (group == null) {
                return;
            }

            binding.text.setText(group.getDisplayName());
            // Both text views carry the same name, and exactly one of them is visible depending on
            // whether this group is selected.
            binding.text.setVisibility(group == selected ? View.INVISIBLE : View.VISIBLE);
            binding.boldText.setText(group.getDisplayName());
            binding.boldText.setVisibility(group == selected ? View.VISIBLE : View.INVISIBLE);
            binding.image.setVisibility(group.isNew() ? View.VISIBLE : View.INVISIBLE);

            binding.root.setOnClickListener(v -> {
                // Tapping the selected group does nothing, so neither the listener nor
                // onSelectionChanged fires again.
                if (group == selected) {
                    return;
                }
                select(group);
            });
        }
    }

    @Override
    public void selectItem(FilterGroup item, boolean notify) {
        // The callback runs after the base method, so it sees the new selected group.
        super.selectItem(item, notify);
        if (onSelectionChanged != null) {
            onSelectionChanged.run();
        }
    }

    /**
     * A null list is ignored and the current groups stay. Otherwise the groups go into a new list,
     * so later changes to the argument list do not reach the adapter, and all rows redraw.
     */
    public void setGroups(List<FilterGroup> groups) {
        if (groups == null) {
            return;
        }
        items = new ArrayList<>();
        items.addAll(groups);
        notifyDataSetChanged();
    }

    public void refreshGroup(String groupName) {
        if (getItemCount() <= 0) {
            return;
        }

        int foundIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            FilterGroup group = items.get(i);
            String compareName = group.name;
            // Groups with a null name are skipped. Only the first match is redrawn, and an unknown
            // name changes nothing.
            if (compareName != null && compareName.equals(groupName)) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex == -1) {
            return;
        }
        notifyItemChanged(foundIndex);
    }
}
