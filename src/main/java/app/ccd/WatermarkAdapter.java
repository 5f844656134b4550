/*
 * Offers three CCD watermark styles in a row sized so all three fit the screen width. Each item is
 * an int pair of style id and thumbnail drawable, and the names map gives each style id its label.
 * The selected style is read from and written to WatermarkSettings. Every row compares against
 * that shared value, and a tap redraws the whole list.
 */
package app.ccd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import app.misc.analytics.WatermarkSettings;
import app.util.ScreenUtils;
import app.filterlist.BaseFilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WatermarkAdapter extends BaseFilterAdapter<int[]> {

    public final HashMap<Integer, String> names = new HashMap<>(3);

    public WatermarkAdapter() {
        // Each entry is {style id, drawable}. The ids 1, 2 and 0 also key the names map, and 0
        // gets the default-style label.
        List<int[]> list = new ArrayList<>(3);
        list.add(new int[]{1, R.drawable.ccd_watermark_style1});
        list.add(new int[]{2, R.drawable.ccd_watermark_style2});
        list.add(new int[]{0, R.drawable.ccd_watermark_style3});

        names.put(1, App.appContext.getString(R.string.ccd_watermark_style1));
        names.put(2, App.appContext.getString(R.string.ccd_watermark_style2));
        names.put(0, App.appContext.getString(R.string.ccd_watermark_default));

        super.items = list;
        notifyDataSetChanged();
    }

    public WatermarkSelectListener selectListener;

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ccd_watermark, parent, false);
        return new WatermarkViewHolder(itemView);
    }

    public class WatermarkViewHolder extends ItemHolder {

        public int sideMargin;
        public int gap;
        public int itemWidth;
        public final ImageView thumbnail;
        public final ImageView selectIcon;
        public final ImageView arrow;
        public final TextView nameView;

        public WatermarkViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            selectIcon = itemView.findViewById(R.id.iv_select);
            arrow = itemView.findViewById(R.id.iv_arrow);
            nameView = itemView.findViewById(R.id.tv_name);

            sideMargin = ScreenUtils.dpToPx(17);
            gap = ScreenUtils.dpToPx(5);
            // The row has two side margins and four inner gaps, one on each side between
            // neighbours, and the three items share the rest. At 3x density on a 1080 px screen:
            // 1080 - 2*51 - 4*15 = 918, giving 306 px each.
            itemWidth = ScreenUtils.getScreenWidth() - sideMargin*2 - gap*4;
            itemWidth = itemWidth / 3;
        }

        @Override
        public void bind(int position, int[] item) {
            thumbnail.setImageResource(item[1]);
            nameView.setText(names.get(item[0]));

            // Only the row whose id matches the stored style shows its check, arrow and name.
            // INVISIBLE keeps the hidden views' space, so rows stay aligned.
            if (WatermarkSettings.getWatermarkStyle() == item[0]) {
                selectIcon.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
                arrow.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
            }

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The first item starts with the side margin and the last ends with it. Every other
            // edge gets one gap, which matches the width calculation.
            params.setMarginStart(position == 0 ? sideMargin : gap);
            params.setMarginEnd(position == getItemCount() - 1 ? sideMargin : gap);
            itemView.setLayoutParams(params);

            itemView.setOnClickListener(v -> {
                // Taps do nothing while watermarks are switched off. Otherwise the whole list is
                // redrawn, since the previously selected row must also hide its markers, and the
                // listener receives the position and style id.
                if (WatermarkSettings.isWatermarkOff()) {
                    return;
                }
                WatermarkSettings.setWatermarkStyle(item[0]);
                // 更新UI
                notifyDataSetChanged();

                if (selectListener != null) {
                    selectListener.onSelected(position, item[0]);
                }
            });
        }
    }

    public interface WatermarkSelectListener {
        void onSelected(int index, int style);
    }
}
