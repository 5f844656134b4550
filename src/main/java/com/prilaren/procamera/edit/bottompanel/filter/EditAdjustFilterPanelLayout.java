/*
 * Provides a filter picker with two linked lists: the filters (views.firstList) and their groups
 * (views.secondList), both built by initAdapters from FilterManager's groups. Choosing a filter
 * highlights its group, and choosing a group scrolls the filter list to that group's first filter.
 * The chosen filter and its intensity live in the shared selection FilterParams, while
 * intensityByFilter remembers each filter's last intensity so choosing it again restores it. Each
 * change of filter or intensity posts a render update through EditValues. The controller,
 * selection, seek bar, intensity label and intensity row are public fields assigned from outside,
 * and they must be set before the methods that use them run.
 */
package com.prilaren.procamera.edit.bottompanel.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.view.PivotSeekbar;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.binding.DualRecyclerBinding;
import app.edit2.AdjustPresenter;
import app.edit2.EditValues;
import app.adjust.FilterParams;
import app.billing.FilterManager;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.filterlist.FilterAdapter;
import app.filterlist.FilterGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAdjustFilterPanelLayout extends RelativeLayout {

    public AdjustPresenter controller;

    public FilterGroupAdapter groupAdapter;
    public FilterAdapter filterAdapter;
    /**
     * Keyed by filter name, it stores the seek bar position divided by the bar's maximum; with a
     * maximum of 100, for example, a position of 60 is stored as 0.6.
     */
    public final Map<String, Float> intensityByFilter = new HashMap<>();

    public TextView tvToast;

    public final DualRecyclerBinding views;
    public PivotSeekbar sbIntensity;
    public TextView tvIntensity;
    public ViewGroup rlIntensity;
    public FilterParams selection;

    public EditAdjustFilterPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_edit_adjust_filter_panel, this);
        // Uses the same pattern as the bottom panel: missingId tracks the view currently being
        // looked up, so the exception names the first one that is absent.
        int missingId = R.id.iv_filter_none;
        ImageView ivFilterNone = (ImageView) findViewById(R.id.iv_filter_none);
        if (ivFilterNone != null) {
            missingId = R.id.ll_filter_group;
            LinearLayout llFilterGroup = (LinearLayout) findViewById(R.id.ll_filter_group);
            if (llFilterGroup != null) {
                missingId = R.id.rv_filter;
                RecyclerView rvFilter = (RecyclerView) findViewById(R.id.rv_filter);
                if (rvFilter != null) {
                    missingId = R.id.rv_filter_group;
                    RecyclerView rvFilterGroup = (RecyclerView) findViewById(R.id.rv_filter_group);
                    if (rvFilterGroup != null) {
                        views = new DualRecyclerBinding(this, ivFilterNone, llFilterGroup, rvFilter, rvFilterGroup);
                        ButterKnife.bind(this, this);
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void applyIntensity(EditAdjustFilterPanelLayout layout, int intensityPerc) {
        layout.setIntensity(intensityPerc);
    }

    private ViewGroup getRlIntensity() {
        return rlIntensity;
    }

    public final void setIntensity(int intensityPerc) {
        Filter filter = getSelectFilter();
        int maxIntensity = getSbIntensity().getMax();
        // With no filter selected, the method returns before touching selection, the bar or the
        // stored map.
        if (filter == null) return;
        // The float cast keeps the fraction; with integer division, 60 / 100 would give 0 instead
        // of 0.6.
        float intensity = intensityPerc / (float) maxIntensity;
        selection.intensity = intensity;
        getSbIntensity().setProgress((float) intensityPerc);
        getTvIntensity().setText(String.valueOf(intensityPerc));

        // The value is remembered per filter name, so switching to another filter and back
        // restores this intensity.
        intensityByFilter.put(filter.name, intensity);

        EditValues.postUpdateRender();
    }

    private Filter getSelectFilter() {
        return selection == null ? null : selection.filter;
    }

    private PivotSeekbar getSbIntensity() {
        return sbIntensity;
    }

    private TextView getTvIntensity() {
        return tvIntensity;
    }

    /**
     * Returns false when the adapter has nothing selected. Otherwise it clears the adapter and
     * selection.filter, hides the intensity row and posts a render, then returns true. The
     * iv_filter_none click listener calls this method.
     */
    public boolean resetSelection() {
        if (filterAdapter == null || filterAdapter.selected == null) return false;
        filterAdapter.select(null);
        selection.filter = null;
        updateIntensityVisibility();
        EditValues.postUpdateRender();
        return true;
    }

    /**
     * Flattens every group's filters into one list in group order, skipping groups whose filter
     * list is null, and refreshes FilterManager first when it has no groups. Both adapters are
     * created anew, so any earlier adapter selection is gone until refreshSelection reapplies it.
     */
    public final void initAdapters() {
        FilterManager manager = FilterManager.getInstance();
        List<Filter> filters = new ArrayList<>();
        List<FilterGroup> loadedGroups = manager.groups;
        if (loadedGroups == null || loadedGroups.size() == 0) {
            manager.refreshGroups();
        }
        for (FilterGroup group : manager.groups) {
            List<Filter> groupFilters = group.filters;
            if (groupFilters != null) {
                filters.addAll(groupFilters);
            }
        }
        FilterManager groupManager = FilterManager.getInstance();
        List<FilterGroup> currentGroups = groupManager.groups;
        if (currentGroups == null || currentGroups.size() == 0) {
            groupManager.refreshGroups();
        }
        List<FilterGroup> groups = groupManager.groups;

        filterAdapter = new FilterAdapter(getContext());
        filterAdapter.showNames = true;
        filterAdapter.items = filters;
        filterAdapter.notifyDataSetChanged();
        filterAdapter.listener = this::onFilterSelected;
        filterAdapter.onDownloadFail = this::showDownloadError;
        filterAdapter.filterListener = this::onFilterChanged;
        filterAdapter.bindRecyclerView(views.firstList);

        groupAdapter = new FilterGroupAdapter();
        groupAdapter.setGroups(groups);
        groupAdapter.listener = this::onGroupSelected;
        // When the highlighted group changes, the group list jumps to it and then scrolls it
        // toward the centre, shifted by 45 dp.
        groupAdapter.onSelectionChanged = () -> {
            int index = groupAdapter.getSelectedPosition();
            views.secondList.scrollToPosition(index);
            AppUtils.scrollToCenter(views.secondList, index, true, -ScreenUtils.dpToPx(45.0F));
        };
        groupAdapter.bindRecyclerView(views.secondList);
    }

    public boolean isPanelVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void onFilterSelected(int index, Filter filter) {
        // Any tap, including one that clears the filter with null, marks the presenter as
        // modified.
        controller.modified = true;
        selection.filter = filter;
        if (filter != null) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", "滤镜_应用", "1.3.3");
            AnalyticsLogger.logFilterApply(filter.categoryName);

            FilterManager.markUsed(filter.categoryName);
            groupAdapter.refreshGroup(filter.categoryName);

            // The first pick of a filter seeds its remembered intensity from the filter's default,
            // and later picks keep whatever the user set.
            if (!intensityByFilter.containsKey(filter.name)) {
                intensityByFilter.put(filter.name, filter.intensity);
            }

            Float f = intensityByFilter.get(filter.name);
            // The stored fraction becomes a percentage, so 0.6 gives 60. It is rounded, so 0.657
            // gives 66.
            int perc = Math.round(100 * (f == null ? filter.intensity : f));
            setIntensity(perc);

            // Centres the tapped filter in the filter list.
            AppUtils.scrollToCenter(views.firstList, index, true, 0);

            if (groupAdapter != null) {
                groupAdapter.selectItem(groupAdapter.findGroupByName(filter.categoryName), false);
            }
        }
        // These run for null as well, so clearing the filter hides the intensity row and
        // re-renders without a filter.
        updateIntensityVisibility();
        EditValues.postUpdateRender();
    }

    /**
     * When failed to download a filter
     */
    public void showDownloadError() {
        // Nothing is shown when no toast view was supplied or the panel is hidden.
        if (tvToast == null || !isPanelVisible()) return;
        tvToast.setText(R.string.failed_to_download);

        // If this toast has not been visible
        if (tvToast.getVisibility() != View.VISIBLE) {
            tvToast.setVisibility(View.VISIBLE);
            // If the toast is already visible, only its text is refreshed and no second hide is
            // scheduled, so the first 2000 ms timer still hides it.
            tvToast.postDelayed(() -> tvToast.setVisibility(View.INVISIBLE), 2000);
        }
    }

    public void onFilterChanged(Filter filter) {
        if (filter == null) return;
        FilterGroup group = groupAdapter.findGroupByName(filter.categoryName);
        // The group is reselected only when it differs, which avoids redundant selection
        // callbacks.
        if (groupAdapter.selected != group) {
            groupAdapter.selectItem(group, false);
        }
    }

    public void onGroupSelected(int groupIndex, FilterGroup group) {
        // Empty groups, and groups whose first filter is not in the adapter (index -1), leave the
        // list where it is.
        if (group.filters == null || group.filters.isEmpty()) return;
        Filter filter = group.filters.get(0);
        int targetIndex = filterAdapter.indexOfFilter(filter);
        if (targetIndex == -1) return;
        RecyclerView rvFilter = views.firstList;
        if (rvFilter != null) {
            rvFilter.scrollToPosition(targetIndex);
            // scrollToPosition brings the item into the layout right away, and the posted
            // scrollToItem runs after the next layout pass, when the item's view exists to align.
            rvFilter.post(() -> AppUtils.scrollToItem(rvFilter, targetIndex, 0, true));
        }
    }

    public void refreshFilters() {
        FilterManager manager = FilterManager.getInstance();
        // The groups are reloaded on the calling thread, while the adapters, which touch views,
        // are rebuilt on the main thread.
        manager.refreshGroups();
        ThreadUtils.runOnMainThread(this::initAdapters);
    }

    public void onAttached() {
        scrollToSelectedFilter();
    }

    /**
     * Reapplies the stored selection, typically to freshly built adapters. The stored intensity is
     * read before setIntensity changes it and is converted back to a percentage, so 0.35 becomes
     * 35.
     */
    public void refreshSelection() {
        if (getSelectFilter() == null) {
            resetSelection();
        } else {
            Filter selectedFilter = getSelectFilter();
            float intensity = selection.intensity;
            filterAdapter.selectedIndex = filterAdapter.indexOfFilter(selectedFilter);
            filterAdapter.selectItem(selectedFilter, true);
            setIntensity(Math.round(100 * intensity));
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    public final void scrollToSelectedFilter() {
        if (filterAdapter == null || filterAdapter.getItemCount() <= 0) return;
        int index = filterAdapter.getSelectedPosition();
        // getSelectedPosition can be -1 when nothing is selected, and out-of-range positions are
        // ignored, so no scroll happens in those cases.
        if (index < 0 || index >= filterAdapter.getItemCount()) return;
        views.firstList.scrollToPosition(filterAdapter.getSelectedPosition());
        AppUtils.scrollToCenter(views.firstList, index, true, 0);
    }

    public final void updateIntensityVisibility() {
        // The intensity row is shown only when a filter is selected and the panel itself is
        // visible; INVISIBLE keeps the row's space in the layout.
        getRlIntensity().setVisibility(getSelectFilter() != null && isPanelVisible() ? VISIBLE : INVISIBLE);
    }

    public void setTvToast(TextView tv) {
        tvToast = tv;
    }
}
