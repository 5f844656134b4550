package app.ui.input;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.uninstall.activity.UninstallActivity;

import app.util2.AppUtils;
import app.main.uninstall.AnimRes;
import app.main.uninstall.IdRes;
import app.main.uninstall.LayoutRes;
import app.main.uninstall.StringRes;
import app.util3.ThrottleUtil;

import java.lang.ref.WeakReference;

/**
 * Shows history and resource sizes. An area is selected when its size is effectively zero, and
 * tapping a selected area only shows the "no cache" toast.
 */
public class ClearCacheDialog extends BaseDialog {

    public final Activity activity;
    public View rootView;
    public ConstraintLayout bottomArea;
    public TextView historyText;
    public TextView resourcesText;
    public ConstraintLayout historyArea;
    public ConstraintLayout resourcesArea;
    public ImageView backButton;
    public ImageView historyLoading;
    public ImageView resourcesLoading;
    public float initialSize;
    public float size;
    public ClearCacheListener listener;

    public ClearCacheDialog(Activity context, float initialSize, float size) {
        super(context);
        this.activity = context;
        this.initialSize = initialSize;
        this.size = size;
    }

    /**
     * Checked before any UI update that arrives from a callback.
     */
    public final boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Ignored once the activity is gone or the dialog is hidden. Otherwise it shows the new size
     * and restores the resource text in place of the spinner.
     */
    public void onCacheCleared(boolean showToast, float size) {
        if (isActivityGone() || !isShowing()) {
            return;
        }
        if (showToast) {
            AppUtils.showToastMessage(getContext().getString(StringRes.uninstall_cache_cleared_successfully));
        }
        updateSize(size);
        resourcesText.setVisibility(View.VISIBLE);
        setLoading(resourcesLoading, false);
    }

    public final void updateSize(float size) {
        this.size = size;
        resourcesText.setText(String.format(getContext().getString(StringRes.uninstall_mem_count), size));
        // A magnitude below 1e-05 counts as zero. For example, 0.000004 selects the area, while
        // 0.01 does not.
        resourcesArea.setSelected(Math.abs(size) < 1e-05);
    }

    /**
     * Any running animation is cleared first so repeated calls do not stack. When loading is off
     * the view becomes INVISIBLE and keeps its layout space.
     */
    public void setLoading(ImageView imageView, boolean loading) {
        imageView.clearAnimation();
        if (loading) {
            imageView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.loading);
            LinearInterpolator li = new LinearInterpolator();
            anim.setInterpolator(li);
            imageView.startAnimation(anim);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_clear_cache);
        rootView = findViewById(IdRes.clRootView);
        bottomArea = findViewById(IdRes.clBottomArea);
        historyText = findViewById(IdRes.tvHistoryData);
        resourcesText = findViewById(IdRes.tvResources);
        historyArea = findViewById(IdRes.clHistoryData);
        resourcesArea = findViewById(IdRes.clResources);
        backButton = findViewById(IdRes.ivBack);
        historyLoading = findViewById(IdRes.ivHistoryLoading);
        resourcesLoading = findViewById(IdRes.ivResLoading);
        this.initialSize = this.initialSize;
        // The history size is formatted only here, from initialSize.
        historyText.setText(String.format(getContext().getString(StringRes.uninstall_mem_count), initialSize));
        historyArea.setSelected(Math.abs(initialSize) < 1e-05);
        updateSize(this.size);
        // Consume clicks on the root so they do not reach the dialog background
        rootView.setOnClickListener((v) -> {

        });
        backButton.setOnClickListener(v -> dismiss());
        // Throttled to 300 ms. The text is hidden and the spinner shown before the listener, which
        // must be a ClearCacheCallback, is notified.
        historyArea.setOnClickListener(v -> {
            if (!ThrottleUtil.isIntervalElapsed(300L)) {
                return;
            }
            if (historyArea.isSelected()) {
                AppUtils.showToastMessage(getContext().getString(StringRes.uninstall_No_cache_to_clear));
                return;
            }
            historyText.setVisibility(View.INVISIBLE);
            setLoading(historyLoading, true);
            if (listener != null) {
                ((UninstallActivity.ClearCacheCallback) listener).onClearHistory();
            }
        });
        // The resource spinner is not started here. onCacheCleared hides it after the listener
        // reports back.
        resourcesArea.setOnClickListener(v -> {
            if (!ThrottleUtil.isIntervalElapsed(300L)) {
                return;
            }
            if (resourcesArea.isSelected()) {
                AppUtils.showToastMessage(getContext().getString(StringRes.uninstall_No_cache_to_clear));
                return;
            }
            if (listener != null) {
                ((UninstallActivity.ClearCacheCallback) listener).onClearResources();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bottomArea.clearAnimation();
        // The shared AppUtils.resourceListener is dropped when this dialog leaves the window,
        // whatever dialog it referred to.
        WeakReference<ClearCacheDialog> listenerRef = AppUtils.resourceListener;
        if (listenerRef != null) {
            listenerRef.clear();
            AppUtils.resourceListener = null;
        }
        historyLoading.clearAnimation();
        resourcesLoading.clearAnimation();
    }

    public interface ClearCacheListener {

    }

}
