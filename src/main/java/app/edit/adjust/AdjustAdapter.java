/*
 * Lists the enabled adjustment parameters vertically, one labelled slider per row. Each row reads
 * its current value from the shared AdjustPresenter in calculator. It also gets an
 * AdjustSeekBarListener that writes changes back through the same presenter, reached via the
 * holder's adapter field. calculator must therefore be assigned before any row is bound.
 */
package app.edit.adjust;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PivotSeekbarBinding;
import app.edit2.AdjustPresenter;
import app.edit2.EditValues;
import app.edit.adjust.list.AdjustParam;
import app.util.ScreenUtils;
import app.filterlist.BaseFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 后期（调节）参数的列表适配器。
 */
public class AdjustAdapter extends BaseFilterAdapter<AdjustParam> {

    public AdjustPresenter calculator;

    public AdjustAdapter() {
        // Starting with an empty list keeps items non-null before the real parameters arrive.
        setItems(new ArrayList<>());
    }

    @NonNull
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                outRect.set(0, 0, 0, 0);

                // 上下间距（一半）
                outRect.top = ScreenUtils.dpToPx(5);
                outRect.bottom = ScreenUtils.dpToPx(5);
                // 最后一个底部需要额外的空间
                if (parent.getChildAdapterPosition(view) == AdjustAdapter.this.getItemCount() - 1) {
                    outRect.bottom = ScreenUtils.dpToPx(20);
                }
            }
        };
    }

    @Override
    public void bindRecyclerView(@NonNull RecyclerView recyclerView) {
        super.bindRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PivotSeekbarBinding binding = PivotSeekbarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AdjustViewHolder(binding);
    }

    public void setItems(List<AdjustParam> params) {
        // Builds a new list holding only the parameters whose enabled flag is set, leaving the
        // caller's list untouched, then redraws everything.
        List<AdjustParam> items = new ArrayList<>();
        for (AdjustParam param : params) {
            if (param.enabled) {
                items.add(param);
            }
        }
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * 调节参数项的ViewHolder，Binding模式。
     */
    public class AdjustViewHolder extends ItemHolder {

        public final PivotSeekbarBinding binding;

        // 外部适配器，供拖动监听使用
        final AdjustAdapter adapter = AdjustAdapter.this;

        public AdjustViewHolder(PivotSeekbarBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, AdjustParam param) {
            if (param == null) {
                return;
            }

            // 基础UI
            double adjustValue = calculator.getAdjustValue(param.paramId);
            // The label shows the value converted by EditValues.toSeekbarValue, while the slider
            // itself is given the raw adjust value.
            int seekbarVal = EditValues.toSeekbarValue(param.paramId, adjustValue);
            binding.leftText.setText(param.label);
            binding.rightText.setText(String.valueOf(seekbarVal));

            // 设置seekbar
            EditValues.setupSeekbar(binding.seekBar, param);
            binding.seekBar.setValue(adjustValue);
            // A new listener is made on every bind because holders are recycled, and the listener
            // must carry this row's param.
            binding.seekBar.setOnSeekBarChangeListener(new AdjustSeekBarListener(this, param));
        }
    }

}
