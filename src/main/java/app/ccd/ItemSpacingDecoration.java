/*
 * Spaces the CCD filter row horizontally: 15 dp before the first item, 10 dp after each item, and
 * 15 dp after the last.
 */
package app.ccd;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final FilterAdapter adapter;

    public ItemSpacingDecoration(FilterAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // The rect is reused between items, so it is zeroed before the offsets are set. A one-item
        // list gets 15 dp on both sides.
        rect.set(0, 0, 0, 0);

        // 首项加左边距，末项右边距加大
        int position = parent.getChildAdapterPosition(view);
        float padding = 15.0F;
        if (position == 0) {
            rect.left = ScreenUtils.dpToPx(15.0F);
        }
        rect.right = ScreenUtils.dpToPx(position != adapter.getItemCount() - 1 ? 10.0F : padding);
    }
}
