/*
 * RecyclerView adapter showing one card per ProblemBean, with an icon loaded through Glide and
 * localized title, content and button text. Every card gets a 15 dp bottom margin except the last,
 * which gets 145 dp. Button taps pass a 300 ms throttle before reaching the ProblemListener with
 * that row's bean.
 */
package uninstall.adapter;

import com.risingcabbage.hd.camera.cn.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.prilaren.uninstall.bean.ProblemBean;

import app.util2.AppUtils;
import app.util3.DensityUtil;
import app.util3.ThrottleUtil;

import java.util.List;

public class ProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ProblemBean> problems;
    public ProblemListener listener;

    @Override
    public int getItemCount() {
        return problems == null ? 0 : problems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_problem, parent, false);
        return new ProblemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProblemViewHolder viewHolder = ((ProblemViewHolder) holder);
        // A null entry leaves the recycled card unchanged.
        ProblemBean bean = problems.get(position);
        if (bean == null) {
            return;
        }
        int bottomSpace = DensityUtil.dpToPx(15.0f);
        // Example: with 4 items, positions 0 to 2 get 15 dp and position 3 gets 145 dp, leaving
        // room below the last card.
        if (position == getItemCount() - 1) {
            bottomSpace = DensityUtil.dpToPx(145.0f);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // When the view has no params, full-width 70 dp ones are created so the margin can still
        // be set.
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(70.0f));
        }
        params.bottomMargin = bottomSpace;
        viewHolder.itemView.setLayoutParams(params);
        Glide.with(viewHolder.itemView.getContext())
                .load(bean.getIconPath())
                .into(viewHolder.icon);
        viewHolder.title.setText(bean.getTitleByLanguage());
        String content = bean.getContentByLanguage();
        // Only the "problem1" content is used as a format string, filled with the sum of
        // AppUtils.lastSize and resourceSize; for example 1.5 and 2.0 give 3.5.
        if ("problem1".equals(bean.name)) {
            content = String.format(content,
                    AppUtils.lastSize + AppUtils.resourceSize);
        }
        viewHolder.content.setText(content);
        viewHolder.button.setText(bean.getBtnNameByLanguage());
        // The handler captures this bean, so a rebind replaces it with the new row's bean.
        viewHolder.button.setOnClickListener(v -> viewHolder.onButtonClick(bean, v));
    }

    /**
     * Receives the bean whose button was tapped.
     */
    public interface ProblemListener {

        void onProblemSelected(ProblemBean bean);

    }

    public class ProblemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView title;
        public final TextView content;
        public final TextView button;

        public ProblemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            content = itemView.findViewById(R.id.tvContent);
            button = itemView.findViewById(R.id.tvBtn);
        }

        public void onButtonClick(ProblemBean bean, View v) {
            if (!ThrottleUtil.isIntervalElapsed(300L)) {
                return;
            }
            if (listener != null) {
                listener.onProblemSelected(bean);
            }
        }

    }

}
