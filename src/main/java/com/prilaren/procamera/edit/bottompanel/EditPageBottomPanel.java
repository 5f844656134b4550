/*
 * Builds the edit page's bottom area by inflating its layout, collecting seven required child
 * views into one AdjustPanelsBinding, and throwing at construction if any of them is absent.
 * Feature taps arrive at onFeatureSelected, which keeps the selected feature in the shared
 * AdjustPresenter held in controller. Depending on the feature, the tap then either posts a crop
 * click through EditValues or loads the feature's params into the multiple-adjust panel. The
 * public controller field must be assigned before any tap is handled. playScrollAnimation is a
 * separate timed hint that scrolls the feature list to its end and back, then hides a view.
 */
package com.prilaren.procamera.edit.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.edit.bottompanel.filter.EditAdjustFilterPanelLayout;
import com.prilaren.procamera.edit.bottompanel.hsl.EditAdjustHslPanelLayout;
import com.prilaren.procamera.edit.bottompanel.multiple.EditAdjustMultiplePanelLayout;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.AdjustPanelsBinding;
import app.edit2.AdjustPresenter;
import app.edit2.EditValues;
import app.edit.adjust.list.AdjustItem;
import app.edit.adjust.list.AdjustItemAdapter;
import app.misc.analytics.AnalyticsLogger;

public class EditPageBottomPanel extends FrameLayout {

    /**
     * Shared editing state, read for valueLocked and currentFeature and updated through
     * setFeature; it is assigned from outside and is never null-checked here.
     */
    public AdjustPresenter controller;
    public AdjustItemAdapter panelCallback;

    public final AdjustPanelsBinding views;

    public EditPageBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_edit_page_bottom_panel, this);
        // missingId always holds the ID of the view being looked up next, so when a lookup returns
        // null and the nesting falls through, the exception names that exact view; if only the HSL
        // panel is absent, for example, the message names edit_hsl_panel.
        int missingId = R.id.edit_filter_panel;
        EditAdjustFilterPanelLayout filterPanel = (EditAdjustFilterPanelLayout) findViewById(R.id.edit_filter_panel);
        if (filterPanel != null) {
            missingId = R.id.edit_hsl_panel;
            EditAdjustHslPanelLayout hslPanel = (EditAdjustHslPanelLayout) findViewById(R.id.edit_hsl_panel);
            if (hslPanel != null) {
                missingId = R.id.edit_multiple_panel;
                EditAdjustMultiplePanelLayout multiplePanel = (EditAdjustMultiplePanelLayout) findViewById(R.id.edit_multiple_panel);
                if (multiplePanel != null) {
                    missingId = R.id.rl_edit_feature;
                    RelativeLayout rlEditFeature = (RelativeLayout) findViewById(R.id.rl_edit_feature);
                    if (rlEditFeature != null) {
                        missingId = R.id.rl_secondary_panel;
                        RelativeLayout rlSecondaryPanel = (RelativeLayout) findViewById(R.id.rl_secondary_panel);
                        if (rlSecondaryPanel != null) {
                            missingId = R.id.rv_edit_feature;
                            RecyclerView rvEditFeature = (RecyclerView) findViewById(R.id.rv_edit_feature);
                            if (rvEditFeature != null) {
                                missingId = R.id.v_edit_click_mask;
                                View vEditClickMask = findViewById(R.id.v_edit_click_mask);
                                if (vEditClickMask != null) {
                                    // The binding is built only when all seven lookups succeed,
                                    // and the return skips the throw below.
                                    views = new AdjustPanelsBinding(this, filterPanel, hslPanel, multiplePanel, rlEditFeature, rlSecondaryPanel, rvEditFeature, vEditClickMask);
                                    ButterKnife.bind(this, this);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric ID into its
        // readable resource name for the message.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void onFeatureSelected(AdjustItem feature) {
        // While the presenter's value is locked, taps are ignored entirely, including taps meant
        // to deselect.
        if (controller.valueLocked) return;

        // Tapping the feature that is already current toggles it off; the comparison is by
        // reference, not by value.
        if (feature == controller.currentFeature) {
            //点击已选项
            controller.setFeature(null);
        } else {
            if (feature != null) {
                // Only the listed types report an analytics event, and the event is sent before
                // the presenter changes; types without a case report nothing.
                switch (feature.type) {
                    case 0:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击裁剪", "1.8");
                        break;
                    case 1:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击Lightness", "1.8");
                        break;
                    case 2:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击Colour", "1.8");
                        break;
                    case 5:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击Motion", "1.8");
                        break;
                    case 6:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击Dispersion", "1.8");
                        break;
                    case 7:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击HSL", "1.8");
                        break;
                    case 8:
                        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "相册_图片_编辑页_点击白平衡", "1.8");
                        break;
                }
            }

            // A null feature also reaches this call, which clears the selection without any event
            // or panel change.
            controller.setFeature(feature);
            if (feature != null && feature.isBasic()) {
                // Basic features trigger the crop flow through EditValues, and curve-set features
                // get the else branch instead.
                EditValues.postCropClick();
            } else if (feature != null && feature.isCurveSet()) {
                EditAdjustMultiplePanelLayout multiplePanel = views.multiplePanel;
                // The multiple panel's list is swapped to this feature's params and scrolled back
                // to the top, so no scroll position from a previous feature's list carries over.
                multiplePanel.adapter.setItems(feature.params);
                multiplePanel.binding.recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * computeHorizontalScrollRange is the full content width, so scrolling by it reaches the end
     * over 2000 ms. The outer delay, timed to match, scrolls back by the same amount over 800 ms.
     * Another 800 ms later the binding's view is set to GONE, so the sequence takes about 2.8 s in
     * all.
     */
    public void playScrollAnimation() {
        int scrollRange = views.recyclerView.computeHorizontalScrollRange();
        views.recyclerView.smoothScrollBy(scrollRange, 0, new AccelerateDecelerateInterpolator(), 2000);
        views.recyclerView.postDelayed(() -> {
            views.recyclerView.smoothScrollBy(-scrollRange, 0, new AccelerateDecelerateInterpolator(), 800);
            views.recyclerView.postDelayed(() -> {
                views.view.setVisibility(GONE);
            }, 800);
        }, 2000);
    }

    public EditAdjustFilterPanelLayout getEditFilterPanel() {
        return views.filterPanel;
    }
}
