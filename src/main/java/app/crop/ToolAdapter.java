/*
 * Shows the crop tool icons in a horizontal RecyclerView built on BaseFilterAdapter. A click on an
 * unselected item asks listener3 first, and moves the selection only when the listener returns
 * true or none is set.
 */
package app.crop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.filterlist.BaseFilterAdapter;
import app.util.ScreenUtils;

public class ToolAdapter extends BaseFilterAdapter<CropItem> {

    public interface ItemSelectListener{
        boolean onItemSelected(int position, CropItem item);
    }
    /**
     * CropPanel sets this to onItemSelected, which returns true only for ratio items.
     */
    public ItemSelectListener listener3;

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView img = new ImageView(parent.getContext());
        return new ToolViewHolder(img);
    }

    public class ToolViewHolder extends BaseFilterAdapter<CropItem>.ItemHolder {

        public final ImageView imageView;

        public ToolViewHolder(ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
            int fiPx = ScreenUtils.dpToPx(44f);
            RecyclerView.LayoutParams parms = new RecyclerView.LayoutParams(fiPx, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The margins fit five and a half items across the screen. At 1080px wide with 132px
            // items, (1080 - 726) / 11 gives 32 on each side, so each item takes 196px.
            int space = (int) ((ScreenUtils.getScreenWidth() - 5.5f * fiPx) / 11f);
            parms.setMarginStart(space);
            parms.setMarginEnd(space);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(parms);
        }

        @Override
        public void bind(final int position, CropItem item) {
            final CropItem it = item;
            imageView.setImageResource(it.imageRes);
            imageView.setSelected(selected == it);
            imageView.setOnClickListener(v -> onItemClick(it, position, v));
        }

        public void onItemClick(final CropItem item, final int position, View v) {
            // Clicking the already selected item does nothing and does not reach the listener.
            if (selected == item) {
                return;
            }
            if (listener3 == null || listener3.onItemSelected(position, item)) {
                selectItem(item,false);
            }
        }
    }
}
