/*
 * Base for icon-only submenus laid out as a grid of at most four columns. Subclasses must supply
 * getIconRes. This class inflates each cell and sizes it to a quarter of the screen width less
 * fixed padding. It shows the item's icon and selection state and hands clicks on unselected items
 * to select.
 */
package app.camera.topbar.submenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

import app.filterlist.BaseFilterAdapter;
import app.ui.binding.ImageItemBinding;
import app.util.ScreenUtils;

import app.text.TextHelper;

import java.util.ArrayList;

public abstract class GridMenuAdapter extends BaseFilterAdapter<Integer> {

    public static final int EDGE_MARGIN = ScreenUtils.dpToPx(22.5f);
    public static final int ITEM_SPACING = ScreenUtils.dpToPx(15.0f);
    public static final int NO_SPACING = ScreenUtils.dpToPx(0.0f);
    /**
     * Horizontal padding of the icon lists; their layouts set none.
     */
    public static final int LIST_PADDING = NO_SPACING;
    /**
     * Two edge margins plus two spacings, 22.5 dp and 15 dp each doubled, about 75 dp with each
     * part converted to pixels on its own.
     */
    public static final int GRID_PADDING = EDGE_MARGIN * 2 + ITEM_SPACING * 2;
    /**
     * For example, with GRID_PADDING at 225 px on a 1080 px screen: (1080 - 225 - 0) / 4 = 213.75,
     * cut to 213 when applied to a cell.
     */
    public static final float ITEM_WIDTH = (ScreenUtils.getScreenWidth() - GRID_PADDING - NO_SPACING * 3) / 4.0f;

    public GridMenuAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        super.bindRecyclerView(recyclerView);
        int itemCount = getItemCount();
        // One column per item up to four, so 3 items give 3 columns and 7 give 4 columns over 2
        // rows; an empty list still uses 4. The count is read only here, so items should be in
        // place before this call.
        int spanCount = itemCount > 0 ? Math.min(itemCount, 4) : 4;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, RecyclerView.VERTICAL, false));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TextHelper.inflateLayout(
                parent, R.layout.item_top_sub_menu, parent, false
        );
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        // The layout must contain iv_icon; otherwise creation fails at once with that view's
        // resource name.
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(R.id.iv_icon);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The inflated root must be a RelativeLayout for this cast to succeed.
        ImageItemBinding binding = new ImageItemBinding((RelativeLayout) view, imageView);
        ViewGroup.LayoutParams params = binding.rootLayout.getLayoutParams();
        params.width = (int) ITEM_WIDTH;
        binding.rootLayout.setLayoutParams(params);
        return new IconViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public abstract Integer getIconRes(Integer item);

    public class IconViewHolder extends ItemHolder {
        public final ImageItemBinding binding;

        public IconViewHolder(ImageItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            Integer iconRes = getIconRes(item);
            // A null resource keeps whatever image the view already shows.
            if (iconRes != null) {
                binding.imageView.setImageResource(iconRes);
            }
            binding.rootLayout.setSelected(item.equals(selected));
            binding.rootLayout.setOnClickListener(v -> {
                if (item.equals(selected)) {
                    return;
                }
                select(item);
            });
        }
    }
}
