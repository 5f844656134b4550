/*
 * Binds the feature list from PhotoEditConfig into a horizontal RecyclerView and draws each
 * entry's icon, title, value text, change dot and new badge. Every bind reads live state from
 * adjustState, so that field must be set before the first bind. An entry counts as selected when
 * it is the same object as adjustState.currentFeature. A tap records the feature as used through
 * AdjustPresenter and then hands the item to selectionListener.
 */
package app.edit.adjust.list;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.ValueCallback;
import app.edit.PhotoEditConfig;
import app.edit2.AdjustPresenter;
import app.edit2.EditValues;
import app.filterlist.BaseFilterAdapter;
import app.billing.SettingsPrefs;
import app.json.BitmapUtils;
import app.ui.binding.ItemEditAdjustBinding;
import app.util.ScreenUtils;
import app.util2.AppUtils;
import com.risingcabbage.hd.camera.cn.R;

import java.util.List;

public class AdjustItemAdapter extends BaseFilterAdapter<AdjustItem> {

    public ValueCallback<AdjustItem> selectionListener;
    public AdjustPresenter adjustState;

    /**
     * items is filled once here, before any RecyclerView is attached, so the list content is fixed
     * for this adapter's life.
     */
    public AdjustItemAdapter() {
        items = PhotoEditConfig.getFeatures();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

                lp.getViewLayoutPosition();
                int s = 0;
                int e = 0;

                outRect.set(s, 0, e, 0);
                int position = parent.getChildAdapterPosition(view);
                // Offsets start at zero, so only the first item gets a 12dp left inset and the
                // last item a 12dp right inset. With a single item only the left inset applies,
                // because the first branch wins.
                if (position == 0) {
                    outRect.left = ScreenUtils.dpToPx(12.0f);
                } else if(position == getItemCount() - 1) {
                    outRect.right = ScreenUtils.dpToPx(12.0f);
                }
            }
        };
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        super.bindRecyclerView(recyclerView);
        // Lays the entries out left to right in one scrolling row, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEditAdjustBinding binding = ItemEditAdjustBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AdjustViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        AdjustItem item = items.get(position);
        holder.bind(position, item);
    }

    public class AdjustViewHolder extends ItemHolder {
        public final ItemEditAdjustBinding binding;

        public AdjustViewHolder(ItemEditAdjustBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, AdjustItem item) {
            AdjustItem adjustItem = (AdjustItem) item;
            // A null entry returns early and leaves the recycled views with whatever they showed
            // before.
            if (adjustItem == null) {
                return;
            }

            binding.iconImage.setImageResource(adjustItem.iconRes);

            // Type 8 shows an abbreviated string resource instead of its title.
            if (adjustItem.type == 8) {
                binding.paramNameText.setText(AppUtils.getStringSafe(R.string.edit_adjust_feature_name_wb_abbr));
            } else {
                binding.paramNameText.setText(adjustItem.title);
            }

            boolean selected = (adjustItem == adjustState.currentFeature);

            AppUtils.setViewsSelected(selected, binding.rootLayout);

            // Both indicators are reset first because holders are recycled. Only one of the
            // branches below can turn an indicator back on.
            binding.paramValueText.setVisibility(View.INVISIBLE);
            binding.dotView.setVisibility(View.INVISIBLE);
            // Only the first param of a set is shown, so params must be non-empty here. The text
            // shows when the value differs from its default, or when the entry is selected and
            // needsRefresh is false. For example, an unselected entry at its default value keeps
            // the text hidden.
            if (adjustItem.isHslSet()) {
                AdjustParam param = adjustItem.params.get(0);
                double initValue = adjustState.getAdjustValue(param.paramId);

                boolean isDefault = BitmapUtils.isEqualDouble(initValue, EditValues.defaultValue(param.paramId));
                boolean showTextValue = !isDefault || (selected && !adjustState.needsRefresh);

                // The stored value is converted to the seekbar's integer scale before display.
                int seekValue = EditValues.toSeekbarValue(param.paramId, initValue);
                binding.paramValueText.setText(String.valueOf(seekValue));
                binding.paramValueText.setVisibility(showTextValue ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean isDefValue;
                // Params 27 and 24 are checked first. If the entry holds either one and it equals
                // its default, the dot stays hidden no matter how the entry's other params stand.
                // The labeled block lets break skip the isDefault fallback; without a match,
                // isDefault decides.
                long[] refParamIds = new long[]{27L, 24L};
                List<AdjustParam> paramList = adjustItem.params;
                // A reference param still at its default value hides the dot
                loop:
                {
                    if (paramList != null) {
                        for (AdjustParam param : paramList) {
                            for (long refParamId : refParamIds) {
                                if (param.paramId == refParamId
                                        && BitmapUtils.isEqualDouble(
                                        adjustState.getAdjustValue(refParamId),
                                        EditValues.defaultValue(refParamId))) {
                                    isDefValue = true;
                                    break loop;
                                }
                            }
                        }
                    }
                    isDefValue = adjustItem.isDefault(adjustState);
                }
                binding.dotView.setVisibility(isDefValue ? View.INVISIBLE : View.VISIBLE);
            }

            // The new badge shows only for usable entries whose "hasUse_" + useKey flag is still
            // false. A null useKey builds the key "hasUse_null".
            binding.newImage.setVisibility(!adjustItem.usable
                    || SettingsPrefs.getInstance().getFlag("hasUse_" + adjustItem.useKey, false)
                    ? View.INVISIBLE : View.VISIBLE);

            // The feature is marked used before selectionListener runs. selectionListener is
            // called without a check, so it must be set before any tap.
            binding.rootLayout.setOnClickListener(v -> {
                AdjustPresenter.markFeatureUsed(adjustItem);
                selectionListener.accept(adjustItem);
            });
        }

    }
}
