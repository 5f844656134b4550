/*
 * Shows AdjustParam entries in a horizontal RecyclerView, each with icon and label. Params with
 * non-negative ids also show their current value on the seekbar scale. Values and selection come
 * from the EditState in controller, which must be set before any bind. A tap hands the param to
 * selectionListener only when one is set.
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
import app.edit2.EditValues;
import app.editvideo.callbacks.EditState;
import app.filterlist.BaseFilterAdapter;
import app.json.BitmapUtils;
import app.ui.binding.ItemEditAdjustBinding;
import app.util.ScreenUtils;
import app.util2.AppUtils;

/**
 * 横向的RecyclerView的适配器
 */

public class ParamAdapter extends BaseFilterAdapter<AdjustParam> {

    public ValueCallback<AdjustParam> selectionListener;
    public EditState controller;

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
                // Only the first item gets a 12dp left inset and the last a 12dp right inset; a
                // single item gets just the left one.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEditAdjustBinding binding = ItemEditAdjustBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ParamViewHolder(binding);
    }

    public class ParamViewHolder extends ItemHolder {
        public final ItemEditAdjustBinding binding;

        public ParamViewHolder(ItemEditAdjustBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, AdjustParam item) {
            AdjustParam adjustParam = (AdjustParam) item;

            // The new badge is always hidden for params. Value text and dot start invisible on
            // every bind because holders are recycled, and nothing here turns the dot back on.
            binding.newImage.setVisibility(View.INVISIBLE);
            binding.iconImage.setImageResource(adjustParam.iconRes);
            binding.paramNameText.setText(adjustParam.label);

            // Selection is by object identity with controller.selected, so an equal paramId on
            // another instance does not count.
            boolean selected = adjustParam == controller.selected;
            AppUtils.setViewsSelected(selected, binding.rootLayout);

            binding.paramValueText.setVisibility(View.INVISIBLE);
            binding.dotView.setVisibility(View.INVISIBLE);

            long paramId = adjustParam.paramId;
            // Negative ids carry no value, so their text stays hidden. Otherwise the text shows
            // when the value differs from its default, or when the param is selected and
            // controller.dirty is false.
            if (paramId >= 0) {
                double initValue = controller.getAdjustValue(paramId);
                boolean isDefault = BitmapUtils.isEqualDouble(initValue, EditValues.defaultValue(adjustParam.paramId));
                boolean showTextValue = !isDefault || (selected && !controller.dirty);

                // The raw value is mapped to the seekbar's integer scale, the same number the
                // slider shows.
                int seekValue = EditValues.toSeekbarValue(adjustParam.paramId, initValue);
                binding.paramValueText.setText(String.valueOf(seekValue));
                binding.paramValueText.setVisibility(showTextValue ? View.VISIBLE : View.INVISIBLE);
            }

            binding.rootLayout.setOnClickListener(v -> {
                if (selectionListener != null) {
                    selectionListener.accept(adjustParam);
                }
            });
        }
    }
}
