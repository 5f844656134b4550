/*
 * RecyclerView adapter for the feedback choices in MoreFeatureDialog. Its selectedBeans list
 * drives the row check icons, while the dialog's selectedChoices drives submit; for ordinary
 * choices onItemClick keeps both in step, adding through the listener and removing directly. This
 * adapter never adds "Others" rows to selectedBeans; their taps go to the listener, which opens
 * text input, and once they have content bindData shows that text as the title.
 */
package uninstall.adapter;

import com.risingcabbage.hd.camera.cn.R;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.uninstall.bean.ChoiceBean;

import app.ui.input.MoreFeatureDialog;
import app.ui.input.UninstallChoiceListener;
import app.util3.ThrottleUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {

    public final List<ChoiceBean> selectedBeans = new ArrayList<>();
    public List<ChoiceBean> choices;
    /**
     * Typed as the empty ChoiceListener interface but cast to UninstallChoiceListener wherever it
     * is used, so any other implementation throws ClassCastException on click.
     */
    public ChoiceListener listener;

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        ChoiceBean bean = choices.get(position);
        // A null entry leaves the recycled row showing its previous data and click handler.
        if (bean == null) {
            return;
        }
        holder.bindData(position);
        // The lambda captures this bean and position at bind time.
        holder.itemView.setOnClickListener(v -> holder.onItemClick(bean, position, v));
    }

    @Override
    public int getItemCount() {
        return choices == null ? 0 : choices.size();
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_choice, parent, false);
        return new ChoiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position, @NonNull final List payloads) {
        if (payloads.isEmpty()) {
            // Payload binds refresh only the icon and title and keep the click handler from the
            // last full bind.
            onBindViewHolder(holder, position);
        } else {
            holder.bindData(position);
        }
    }


    public interface ChoiceListener {

    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView title;

        public ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }

        public void onItemClick(ChoiceBean bean, int index, View v) {
            if (!ThrottleUtil.isIntervalElapsed(300L)) {
                return;
            }
            // Ordinary choice toggling: a selected bean is removed from both lists and the button
            // refreshed; an unselected one is marked here and added to the dialog through the
            // listener.
            if (selectedBeans.contains(bean)) {
                if ("Others".equals(bean.name)) {
                    if (listener != null) {
                        ((UninstallChoiceListener) listener).onChoiceSelected(index, bean);
                    }
                } else {
                    icon.setSelected(false);
                    selectedBeans.remove(bean);
                    if (listener != null) {
                        UninstallChoiceListener choiceListener = (UninstallChoiceListener) listener;
                        choiceListener.dialog.selectedChoices.remove(bean);
                        MoreFeatureDialog.updateSubmitState(choiceListener.dialog);
                    }
                }
            } else {
                if (!"Others".equals(bean.name)) {
                    icon.setSelected(true);
                    selectedBeans.add(bean);
                }
                if (listener != null) {
                    ((UninstallChoiceListener) listener).onChoiceSelected(index, bean);
                }
            }
        }

        public void bindData(int position) {
            ChoiceBean bean = choices.get(position);
            if (bean == null) {
                return;
            }
            if (selectedBeans.contains(bean)) {
                icon.setSelected(true);
            } else {
                icon.setSelected(false);
            }
            title.setText(bean.getTitleByLanguage());
            // The user's own text replaces the localized title only for "Others" with non-empty
            // content.
            if ("Others".equals(bean.name) && !TextUtils.isEmpty(bean.content)) {
                title.setText(bean.content);
            }
        }

    }

}
