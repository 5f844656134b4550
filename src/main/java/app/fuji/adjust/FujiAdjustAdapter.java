/*
 * Feeds a horizontal RecyclerView with FujiFeature rows, each drawn by a MainAdjustView inside an
 * AdjustHolder. While binding, the adapter asks the optional AdjustCallback whether a feature is
 * available and which FujiFilter is chosen, so the filter row can show that filter's abbreviation
 * and thumbnail. Clicks run preClickCallback first. A click then turns the selection off, passes
 * reset and clear entries to their own callbacks, or selects the feature. refreshByType lets
 * outside code redraw only the rows of one feature type.
 */
package app.fuji.adjust;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.function.fuji.data.FujiFeature;
import com.prilaren.procamera.function.fuji.data.FujiFilter;
import com.prilaren.procamera.view.MainAdjustView;
import com.risingcabbage.hd.camera.cn.R;

import com.bumptech.glide.Glide;
import app.util.AssetUtil;
import app.util.ScreenUtils;
import app.filterlist.BaseFilterAdapter;
import app.core.main.service.fuji.AdjustCallback;
import app.ui.ImmersiveActivity;
import app.ui.binding.MainAdjustItemBinding;

import java.util.Objects;

public class FujiAdjustAdapter extends BaseFilterAdapter<FujiFeature> {

    public final Context context;
    /**
     * All four hooks may stay null and every use checks first; without adjustCallback no badge,
     * grey state or filter thumbnail is drawn.
     */
    public AdjustCallback adjustCallback;
    public Runnable preClickCallback;
    public Runnable resetCallback;
    public Runnable clearCallback;

    public FujiAdjustAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
                int pos = parent.getChildAdapterPosition(view);
                // The first item gets 8dp left and 4dp right, the last gets 8dp right, and the
                // rest get nothing. With a single item, position 0 matches first, so the right
                // side stays 4dp.
                if (pos == 0) {
                    outRect.left = ScreenUtils.dpToPx(8);
                    outRect.right = ScreenUtils.dpToPx(4);
                } else if (pos == getItemCount() - 1) {
                    outRect.right = ScreenUtils.dpToPx(8);
                }
            }
        };
    }

    @Override
    public void bindRecyclerView(RecyclerView r) {
        super.bindRecyclerView(r);
        r.setLayoutManager(new LinearLayoutManager(r.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onBindViewHolder(BaseFilterAdapter<FujiFeature>.ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    /**
     * Calls notifyItemChanged for every item whose type matches, and does nothing with a null
     * list. Positions come from indexOf, which returns the first element equal to the feature.
     */
    public void refreshByType(int type) {
        if (items != null) {
            for (FujiFeature feature : items) {
                if (feature.type == type) {
                    int pos = items.indexOf(feature);
                    notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainAdjustItemBinding binding = MainAdjustItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AdjustHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    public class AdjustHolder extends BaseFilterAdapter<FujiFeature>.ItemHolder {

        public final MainAdjustView adjustView;

        public AdjustHolder(MainAdjustItemBinding binding) {
            super(binding.rootView);
            this.adjustView = binding.rootView;
        }

        @Override
        public void bind(int position, FujiFeature feature) {
            // No Glide load is started for a finishing activity; the recycled row keeps its
            // previous content and click listener.
            if (context instanceof ImmersiveActivity && ((ImmersiveActivity) context).isFinishingOrDestroyed()) {
                return;
            }
            adjustView.setSelected(Objects.equals(feature, selected));

            adjustView.setImageResource(feature.iconId);
            adjustView.setName(feature.name);
            // Both markers are hidden first because holders are recycled, so a reused row does not
            // keep a stale badge.
            adjustView.binding.radiusView.setVisibility(View.INVISIBLE);
            adjustView.binding.boldText.setVisibility(View.INVISIBLE);
            if (adjustCallback != null) {
                // White balance and EV entries never get the badge; other features get it only
                // when adjustCallback reports them unavailable.
                if (!feature.isWB() && !feature.isEv() && !adjustCallback.isAvailable(feature)) {
                    adjustView.binding.boldText.setVisibility(View.VISIBLE);
                    adjustView.binding.radiusView.setVisibility(View.INVISIBLE);
                }
            }
            adjustView.setGrey(false);
            if (adjustCallback != null) {
                if (feature.isReset()) {
                    adjustView.setGrey(true);
                } else if (feature.isFilter()) {
                    // For the filter entry, the name and icon follow the filter chosen through
                    // adjustCallback, and fall back to the feature name and a placeholder.
                    FujiFilter filter = adjustCallback.getFilterSelection().filter;
                    if (filter != null && !TextUtils.isEmpty(filter.abbr)) {
                        adjustView.setName(filter.abbr);
                    }
                    if (filter != null) {
                        String path = filter.getThumbnailUrl();
                        if (AssetUtil.assetExists(context, filter.getThumbnailAssetPath())) {
                            path = new StringBuilder("file:///android_asset/")
                                    .append(filter.getThumbnailAssetPath()).toString();
                        }
                        // The icon size is set afterwards by IconLoadListener, depending on
                        // whether this load succeeds or fails.
                        Glide.with(adjustView.getIconView())
                                .load(path)
                                .placeholder(R.drawable.selector_fuji_tab_btn_velvia)
                                .override(ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30))
                                .circleCrop().listener(new IconLoadListener(this)).into(adjustView.getIconView());
                    } else {
                        // Uses the same size values that IconLoadListener applies when a load
                        // fails.
                        adjustView.setIconSize(-1, -1);
                        adjustView.setImageResource(R.drawable.selector_fuji_tab_btn_velvia);
                    }
                }
            }
            adjustView.setOnClickListener(view -> this.onItemClick(feature, view));
        }

        /**
         * The already selected feature is checked before reset and clear, so clicking it always
         * deselects. Reset and clear entries only fire their callbacks and leave the selection as
         * it is.
         */
        public void onItemClick(FujiFeature feature, View v) {
            if (preClickCallback != null) {
                preClickCallback.run();
            }
            if (Objects.equals(feature, selected)) {
                selectItem(null, true);
                return;
            }
            if (feature.isReset()) {
                if (resetCallback != null) {
                    resetCallback.run();
                }
                return;
            }
            if (feature.isClear()) {
                if (clearCallback != null) {
                    clearCallback.run();
                }
                return;
            }
            selectItem(feature, true);
        }

    }
}
