/*
 * Drives the horizontal list of adjustment tiles for the iPhone mode. Each list position gets its
 * own view type, so onCreateViewHolder can look up the item at that index and build either a thin
 * white spacer (paramId -1) or an adjustment tile. Binding reads the shared AdjustValues to mark
 * the selected tile and to show a numeric badge or an "on" dot. Items placed in selectedItems are
 * laid out at zero size, which hides them without removing them from the list. Clicks go to
 * itemClickListener, which must be set before any tile is bound and clicked.
 */
package app.iphone.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.MainAdjustView;

import app.edit.adjust.list.AdjustParam;
import app.edit2.EditValues;
import app.filterlist.BaseFilterAdapter;
import app.json.BitmapUtils;
import app.ui.binding.MainAdjustItemBinding;
import app.util.ScreenUtils;
import app.util2.AppUtils;

import java.util.Set;

public class AdjustListAdapter extends BaseFilterAdapter<AdjustParam> {
    // 集合中的条目会被折叠（宽高为0）
    public final Set<AdjustParam> selectedItems = new ArraySet<>(3);

    /**
     * Receives each tile click. It must be non-null by the time a user taps a tile, because the
     * click lambda calls it directly.
     */
    public app.iphone.adjust.ItemSelectListener<AdjustParam> itemClickListener;

    /**
     * Shared value store that supplies the current selection and parameter values while binding.
     * It is dereferenced in bind without a null check.
     */
    public AdjustValues adjustValues;

    /**
     * Linear scan that matches on paramId, skips null slots, and returns the first match or null.
     */
    public AdjustParam findItemById(long paramId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) continue;
            if (items.get(i).paramId == paramId) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Finds the item by reference identity rather than by paramId, then asks the adapter to rebind
     * that position.
     */
    public void refreshItem(AdjustParam item) {
        if (item == null) return;
        int index = -1;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == item) {
                    index = i;
                    break;
                }
            }
        }
        notifyItemChanged(index);
    }

    /**
     * A true flag removes the item from the collapse set, so it shows at normal size. A false flag
     * adds it, so it collapses on the next bind. Unknown ids are ignored, and this method does not
     * itself trigger a rebind.
     */
    public void setItemSelected(long paramId, boolean selected) {
        AdjustParam item = findItemById(paramId);
        if (item == null) return;
        if (selected) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
    }

    public class AdjustItemViewHolder extends BaseFilterAdapter<AdjustParam>.ItemHolder {
        public final MainAdjustView adjustView;

        public AdjustItemViewHolder(MainAdjustItemBinding binding) {
            super(binding.rootView);
            adjustView = binding.rootView;
        }

        @Override
        public void bind(int position, AdjustParam item) {
            if (item == null) return;
            // This selection state is captured once per bind and is the value the click lambda
            // later reports.
            boolean selected = adjustValues.selectedItem == item;
            adjustView.setName(item.label);
            adjustView.setImageResource(item.iconRes);
            AppUtils.setViewsSelected(selected, adjustView);
            // Both indicators are hidden first so that a rebind does not keep a badge or dot from
            // a previous state.
            adjustView.binding.boldText.setVisibility(View.INVISIBLE);
            adjustView.binding.radiusView.setVisibility(View.INVISIBLE);
            long paramId = item.paramId;
            // Ids 10000, 10002 and 10003 are treated as toggles, and every other id as a numeric
            // slider. For example, if the seekbar value of id 36 differs from its default, the
            // number is shown in boldText.
            if (paramId != 10003L && paramId != 10000L && paramId != 10002L) {
                // 数值型调节：偏离默认值时显示数值
                int value = adjustValues.getAdjustedValue(paramId);
                double defValue = EditValues.toSeekbarValue(paramId, EditValues.defaultValue(paramId));
                if (!BitmapUtils.isEqualDouble(value, defValue)) {
                    adjustView.binding.boldText.setText(value + "");
                    adjustView.binding.boldText.setVisibility(View.VISIBLE);
                    adjustView.binding.radiusView.setVisibility(View.INVISIBLE);
                }
            } else {
                // 开关型调节：开启时显示圆点
                boolean on;
                // For 10000 the dot shows only when 10006 is stored as exactly 0. A missing 10006
                // counts as 1.0, so the dot stays off. For 10002 the dot follows the inverse of
                // adjustValues.enabled. For 10003 any stored non-zero value turns the dot on, and
                // a missing value counts as 0, which means off.
                if (paramId == 10000L) {
                    on = adjustValues.getValueOr(10006L, 1.0) == 0.0;
                } else if (paramId == 10002L) {
                    on = !adjustValues.enabled;
                } else {
                    on = adjustValues.getValueOr(10003L, 0.0) != 0.0;
                }
                if (on) {
                    adjustView.binding.radiusView.setVisibility(View.VISIBLE);
                    adjustView.binding.boldText.setVisibility(View.INVISIBLE);
                }
            }
            // Membership in selectedItems collapses the tile. Its width, height and both margins
            // all become 0, while other tiles get 64x70 dp with 3 dp on each side.
            boolean isSelected = selectedItems.contains(item);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = isSelected ? 0 : ScreenUtils.dpToPx(64);
            layoutParams.height = isSelected ? 0 : ScreenUtils.dpToPx(70);
            layoutParams.setMarginEnd(isSelected ? 0 : ScreenUtils.dpToPx(3));
            layoutParams.setMarginStart(!isSelected ? ScreenUtils.dpToPx(3) : 0);
            itemView.setLayoutParams(layoutParams);
            // The listener is rebound on every bind, so it always reports the selection flag
            // computed in this bind.
            adjustView.setOnClickListener(v -> itemClickListener.onItemSelected(item, selected));
        }
    }

    @Override
    public BaseFilterAdapter<AdjustParam>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseFilterAdapter.ItemHolder holder;
        // viewType equals the position (see getItemViewType), so this reads the item at that
        // position to choose the holder. A null item here would throw.
        if (items.get(viewType).paramId == -1) {
            holder = new SpacerViewHolder(parent.getContext());
        } else {
            MainAdjustItemBinding binding = MainAdjustItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new AdjustItemViewHolder(binding);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type. This stops the RecyclerView
        // from reusing a spacer holder for a tile row or the other way round.
        return position;
    }

    @Override
    public void onBindViewHolder(BaseFilterAdapter<AdjustParam>.ItemHolder holder, int position) {
        AdjustParam item = items.get(position);
        holder.bind(position, item);
    }

    /**
     * Holder for separator rows. Its bind is empty because the view's look is fixed when it is
     * created.
     */
    public class SpacerViewHolder extends BaseFilterAdapter<AdjustParam>.ItemHolder {

        public SpacerViewHolder(Context context) {
            super(createSpacerView(context));
        }

        @Override
        public void bind(int position, AdjustParam item) {

        }
    }

    /**
     * Builds a 1x30 dp white bar with 10 dp side margins and a 14 dp top margin, converting each
     * size through ScreenUtils.dpToPx.
     */
    private static View createSpacerView(Context context) {
        View spacerView = new View(context);
        spacerView.setBackgroundColor(Color.WHITE);
        ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(ScreenUtils.dpToPx(1), ScreenUtils.dpToPx(30));
        int margAll = ScreenUtils.dpToPx(10);
        int margTop = ScreenUtils.dpToPx(14);
        lp.setMargins(margAll, margTop, margAll, 0);
        spacerView.setLayoutParams(lp);
        return spacerView;
    }
}
