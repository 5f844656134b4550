/*
 * Dialog showing two cache sizes, a history area from initialSize and a resources area from size,
 * and forwarding clicks on either area to a ClearCacheListener. An area counts as selected when
 * its size is within 1e-05 of zero, and a click on a selected area shows a "no cache" toast
 * instead of calling the listener. After clearing, the caller reports back through onCacheCleared,
 * which shows the new resources size and stops that spinner. onCreate must run before updateSize,
 * onCacheCleared or setLoading touch the views it looks up.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.AppUtils;
import app.util3.ThrottleUtil;

import java.lang.ref.WeakReference;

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
    /**
     * Shown once in the history area at creation; nothing here updates it later.
     */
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
     * True when there is no Activity or it is finishing or destroyed; used to drop late results.
     */
    public final boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Does nothing unless the Activity is alive and the dialog is showing, so a result that
     * arrives after dismissal is ignored. Only the resources views are restored here; the history
     * text and spinner stay as the click left them.
     */
    public void onCacheCleared(boolean showToast, float size) {
        if (isActivityGone() || !isShowing()) {
            return;
        }
        if (showToast) {
            AppUtils.showToast(getContext().getString(R.string.uninstall_cache_cleared_successfully));
        }
        updateSize(size);
        resourcesText.setVisibility(View.VISIBLE);
        setLoading(resourcesLoading, false);
    }

    public final void updateSize(float size) {
        this.size = size;
        resourcesText.setText(String.format(getContext().getString(R.string.uninstall_mem_count), size));
        // Example: a size of 0.0 or 0.000003 marks the area selected, meaning nothing to clear;
        // 0.5 leaves it unselected.
        resourcesArea.setSelected(Math.abs(size) < 1e-05);
    }

    public void setLoading(ImageView imageView, boolean loading) {
        // Any running spin is cleared first so repeated calls never stack animations; hiding uses
        // INVISIBLE so the slot keeps its layout space.
        imageView.clearAnimation();
        if (loading) {
            imageView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.loading);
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
        setContentView(R.layout.dialog_clear_cache);
        rootView = findViewById(R.id.clRootView);
        bottomArea = findViewById(R.id.clBottomArea);
        historyText = findViewById(R.id.tvHistoryData);
        resourcesText = findViewById(R.id.tvResources);
        historyArea = findViewById(R.id.clHistoryData);
        resourcesArea = findViewById(R.id.clResources);
        backButton = findViewById(R.id.ivBack);
        historyLoading = findViewById(R.id.ivHistoryLoading);
        resourcesLoading = findViewById(R.id.ivResLoading);
        historyText.setText(String.format(getContext().getString(R.string.uninstall_mem_count), initialSize));
        historyArea.setSelected(Math.abs(initialSize) < 1e-05);
        updateSize(this.size);
        // Consume clicks on the root so they do not reach the dialog background
        rootView.setOnClickListener((v) -> {

        });
        backButton.setOnClickListener(v -> dismiss());
        // Throttled to 300 ms. The text is hidden and the spinner shown before the listener is
        // notified.
        historyArea.setOnClickListener(v -> {
            if (!ThrottleUtil.isIntervalElapsed(300L)) {
                return;
            }
            if (historyArea.isSelected()) {
                AppUtils.showToast(getContext().getString(R.string.uninstall_No_cache_to_clear));
                return;
            }
            historyText.setVisibility(View.INVISIBLE);
            setLoading(historyLoading, true);
            if (listener != null) {
                listener.onHistoryClick();
            }
        });
        resourcesArea.setOnClickListener(v -> {
            if (!ThrottleUtil.isIntervalElapsed(300L)) {
                return;
            }
            if (resourcesArea.isSelected()) {
                AppUtils.showToast(getContext().getString(R.string.uninstall_No_cache_to_clear));
                return;
            }
            if (listener != null) {
                listener.onClearClick();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bottomArea.clearAnimation();
        // The static weak reference in AppUtils is cleared and nulled on detach so it no longer
        // points at this dialog.
        WeakReference<ClearCacheDialog> listenerRef = AppUtils.resourceListener;
        if (listenerRef != null) {
            listenerRef.clear();
            AppUtils.resourceListener = null;
        }
        historyLoading.clearAnimation();
        resourcesLoading.clearAnimation();
    }

    /**
     * Callbacks for the two area clicks; each fires only after the throttle passes and the area
     * has a nonzero size.
     */
    public interface ClearCacheListener {
        void onHistoryClick();

        void onClearClick();
    }

}
