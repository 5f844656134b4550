/*
 * Feedback dialog for one ProblemBean that lists choices from the config's ChoiceGroup and submits
 * what the user picked. The choices are fetched on the shared executor and handed to the main
 * thread for display. Clicks go from ChoiceAdapter to UninstallChoiceListener, which adds to
 * selectedChoices. The submit button's selected flag mirrors whether selectedChoices is non-empty
 * and gates submitFeedback.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util2.AppUtils;
import app.main.service.stats.StatsManager;
import uninstall.adapter.ChoiceAdapter;
import app.config2.ConfigManager;
import app.util.ThreadUtils;
import app.util3.ThrottleUtil;

import com.prilaren.uninstall.activity.UninstallActivity;
import com.prilaren.uninstall.bean.ChoiceBean;
import com.prilaren.uninstall.bean.ChoiceGroup;
import com.prilaren.uninstall.bean.ProblemBean;

import java.util.ArrayList;
import java.util.List;

public class MoreFeatureDialog extends BaseDialog {

    public final UninstallActivity activity;
    public final ProblemBean problem;
    /**
     * Shared with ChoiceAdapter and UninstallChoiceListener, which add and remove beans; its size
     * drives the submit button state.
     */
    public final List<ChoiceBean> selectedChoices = new ArrayList<>();
    public TextView titleView;
    public ImageView closeIcon;
    public TextView submitButton;
    public RecyclerView choiceList;
    public ChoiceAdapter adapter;

    public MoreFeatureDialog(UninstallActivity activity, ProblemBean problem) {
        super(activity);
        this.activity = activity;
        this.problem = problem;
    }

    /**
     * Static so adapter and listener code can refresh the button after changing selectedChoices:
     * grey background and unselected when empty, blue and selected otherwise.
     */
    public static void updateSubmitState(MoreFeatureDialog dialog) {
        if (dialog.selectedChoices.isEmpty()) {
            dialog.submitButton.setBackgroundResource(R.drawable.shape_bg_d9d9d9_8dp);
            dialog.submitButton.setSelected(false);
        } else {
            dialog.submitButton.setBackgroundResource(R.drawable.shape_bg_5498ff_8dp);
            dialog.submitButton.setSelected(true);
        }
    }

    public void showChoices(ChoiceGroup group, List list) {
        // The load can finish after the Activity is gone, so nothing is touched in that case.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        titleView.setText(group.getTitleByLanguage());
        if (list != null) {
            // The list is copied into a new ArrayList and the adapter's old selections are dropped
            // along with the old data; a null list still updates the title.
            adapter.choices = new ArrayList<>(list);
            adapter.selectedBeans.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void loadChoices() {
        // Runs off the main thread; if the config has no ChoiceGroup the list stays empty.
        ChoiceGroup group = ConfigManager.Holder.INSTANCE.getChoiceGroup();
        if (group == null) {
            return;
        }
        List beans = group.getBeans();
        ThreadUtils.runOnMainThread(() -> showChoices(group, beans));
    }

    public final void submitFeedback() {
        // Taps inside the 300 ms throttle window, or while no choice is selected, are ignored.
        if (!ThrottleUtil.isIntervalElapsed(300L)) {
            return;
        }
        if (!submitButton.isSelected()) {
            return;
        }
        // One analytics event per selected choice, with the choice name appended to the event key.
        for (ChoiceBean bean : selectedChoices) {
            AppUtils.logEvent("防卸载页面_不满意_" + bean.name, "1.6");
        }
        // Only the first "Others" choice with text is sent as feedback
        for (ChoiceBean bean : selectedChoices) {
            if ("Others".equals(bean.name) && !TextUtils.isEmpty(bean.content)) {
                try {
                    // Example: a title "Storage" and content "too big" give "(Storage)too big". A
                    // send failure is only logged, so the toast and dismiss below still happen.
                    String content = "(" + problem.title + ")" + bean.content;
                    StatsManager.Holder.INSTANCE.setFeedbackType(1L);
                    StatsManager.Holder.INSTANCE.sendFeedback(content, true, null);
                } catch (Exception e) {
                    Log.e("UninstallMoreFeatureDia", "onClickSubmitBtn: ", e);
                }
                break;
            }
        }
        AppUtils.showToast(getContext().getString(R.string.uninstall_Thank_you_for_your_feedback));
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_feature);
        titleView = findViewById(R.id.tvTitle);
        closeIcon = findViewById(R.id.ivBack);
        submitButton = findViewById(R.id.tvSubmit);
        choiceList = findViewById(R.id.rvChoice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        choiceList.setLayoutManager(layoutManager);
        // Turns off the cross-fade RecyclerView plays when an item changes, so a rebound row does
        // not flicker.
        if (choiceList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) choiceList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new ChoiceAdapter();
        choiceList.setAdapter(adapter);
        adapter.listener = new UninstallChoiceListener(this);
        // Loading starts only once the views and adapter exist, since showChoices writes to them.
        ThreadUtils.executor.execute(this::loadChoices);
        closeIcon.setOnClickListener(v -> dismiss());
        submitButton.setOnClickListener(v -> submitFeedback());
    }

}
