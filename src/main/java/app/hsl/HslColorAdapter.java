/*
 * Shows HSL color items as a horizontal strip of selectable dots, building each row from an
 * inflated layout wrapped in an HslDotBinding. Each bound item draws its dot and its selected
 * state. It also draws a marker that appears once any of its three channels leaves 0.5. Tapping an
 * unselected item calls select from the base adapter, and tapping the current one does nothing.
 */
package app.hsl;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.edit.bottompanel.hsl.HslColorDotView;
import com.prilaren.procamera.view.RadiusView;
import com.risingcabbage.hd.camera.cn.R;

import app.text.TextHelper;
import app.filterlist.BaseFilterAdapter;
import app.json.BitmapUtils;
import app.ui.binding.HslDotBinding;
import app.util.ScreenUtils;

public class HslColorAdapter extends BaseFilterAdapter<HslColorItem> {

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                lp.getViewLayoutPosition();
                outRect.set(0, 0, 0, 0);

                int pos = parent.getChildAdapterPosition(view);
                outRect.left = ScreenUtils.dpToPx(2.0f);
                outRect.right = ScreenUtils.dpToPx(2.0f);

                if (pos == 0) {
                    outRect.left = ScreenUtils.dpToPx(18.0f);
                } else if (pos == getItemCount() - 1) {
                    outRect.right = ScreenUtils.dpToPx(18.0f);
                }
            }
        };
    }

    @Override
    public void bindRecyclerView(RecyclerView rv) {
        super.bindRecyclerView(rv);

        // Items are laid out horizontally in normal, unreversed order.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        HslColorItem item = items.get(position);
        holder.bind(position, item);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both child views are required. missingId records which lookup failed, so the exception
        // names that view, and the binding is built only when both are found.
        View view = TextHelper.inflateLayout(parent, R.layout.item_hsl_color, parent, false);
        int missingId = R.id.hsl_color_dot_view;
        HslColorDotView dotView = (HslColorDotView) view.findViewById(R.id.hsl_color_dot_view);
        if (dotView != null) {
            missingId = R.id.rv_dot_sel;
            RadiusView radiusView = (RadiusView) view.findViewById(R.id.rv_dot_sel);
            if (radiusView != null) {
                HslDotBinding binding = new HslDotBinding((RelativeLayout) view, dotView, radiusView);
                return new ColorViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class ColorViewHolder extends BaseFilterAdapter<HslColorItem>.ItemHolder {

        public final HslDotBinding binding;

        public ColorViewHolder(HslDotBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(final int position, final HslColorItem item) {
            final HslColorItem data = item;
            // A null item is skipped without touching the views or the click listener.
            if (data == null) {
                return;
            }
            binding.first.setHslColor(data);
            binding.first.setSelected(data == selected);
            binding.radiusView.setColor(data.color);
            // hide the marker while every channel is still at its default value.
            boolean defaultColor = true;
            // A single channel away from 0.5 makes the result false; the comparison goes through
            // isEqualFloat rather than ==.
            for (float v : data.hsl) {
                defaultColor = defaultColor && BitmapUtils.isEqualFloat(v, 0.5f);
            }
            binding.radiusView.setVisibility(defaultColor ? View.INVISIBLE : View.VISIBLE);

            // The selection check runs when the click happens, not when the row is bound.
            binding.root.setOnClickListener(v -> {
                if (data == selected) {
                    return;
                }
                select(data);
            });
        }
    }
}
