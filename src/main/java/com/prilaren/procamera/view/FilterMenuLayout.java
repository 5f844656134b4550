/*
 * Builds the filter picker: a flat filter list, a list of filter groups, and a seek bar that sets
 * the selected filter's intensity. The constructor checks that every required child view exists,
 * wraps them in a SeekBarListBinding, and loads filter data on a background executor. setupFilters
 * then builds both adapters on the main thread and restores the last chosen filter and intensity
 * from preferences. The two lists are kept in step: choosing a filter selects its group, and
 * choosing a group scrolls the filter list to that group's first filter. Intensities the user sets
 * are kept per filter name for as long as the map is not cleared, and are also written to
 * FilterManager and preferences.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.filterlist.FilterAdapter;
import app.filterlist.FilterGroupAdapter;
import app.camera.ValueCallback;
import app.ui.binding.SeekBarListBinding;
import app.billing.FilterManager;
import app.billing.FunctionManager;
import app.billing.SettingsPrefs;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterMenuLayout extends XRelativelayout {

    // 滤镜的强度修改
    public final Map<String, Float> filterIntensities = new HashMap<>();

    // 滤镜列表/组
    public FilterAdapter filterAdapter;
    /**
     * groupAdapter and filterAdapter stay null until setupFilters runs on the main thread after
     * the background load, so their callbacks cannot fire before then.
     */
    public FilterGroupAdapter groupAdapter;
    /**
     * Receives every selection from onFilterSelected, including null.
     */
    public ValueCallback<Filter> onSelectListener;

    public SeekBarListBinding binding;

    public boolean isMenuVisible() {
        return getVisibility() == VISIBLE;
    }

    public FilterMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_filter_menu, this);
        // 逐个查找布局中的控件，缺失时抛出异常
        int missingId = R.id.iv_filter_none;
        // missingId always holds the id of the view being looked up, so the exception below names
        // the first required view that is absent.
        ImageView ivFilterNone = findViewById(R.id.iv_filter_none);
        if (ivFilterNone != null) {
            missingId = R.id.ll_filter_group;
            LinearLayout llFilterGroup = findViewById(R.id.ll_filter_group);
            if (llFilterGroup != null) {
                missingId = R.id.rl_intensity;
                RelativeLayout rlIntensity = findViewById(R.id.rl_intensity);
                if (rlIntensity != null) {
                    missingId = R.id.rv_filter;
                    RecyclerView rvFilter = findViewById(R.id.rv_filter);
                    if (rvFilter != null) {
                        missingId = R.id.rv_filter_group;
                        RecyclerView rvFilterGroup = findViewById(R.id.rv_filter_group);
                        if (rvFilterGroup != null) {
                            missingId = R.id.sb_intensity;
                            SeekBar sbIntensity = findViewById(R.id.sb_intensity);
                            if (sbIntensity != null) {
                                missingId = R.id.tv_fail_download_toast;
                                AppUITextView tvFailDownloadToast = findViewById(R.id.tv_fail_download_toast);
                                if (tvFailDownloadToast != null) {
                                    missingId = R.id.tv_intensity;
                                    AppUITextView tvIntensity = findViewById(R.id.tv_intensity);
                                    if (tvIntensity != null) {
                                        binding = new SeekBarListBinding(this, ivFilterNone, llFilterGroup,
                                                rlIntensity, rvFilter, rvFilterGroup, sbIntensity,
                                                tvFailDownloadToast, tvIntensity);
                                        // Attaches the click handler from
                                        // FilterMenuLayout_ViewBinding to the "no filter" button.
                                        ButterKnife.bind(this, this);

                                        // Filter loading runs off the main thread; refreshFilters
                                        // then hands setupFilters back to the main thread.
                                        ThreadUtils.executor.execute(this::refreshFilters);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void resetIntensity() {
        // Hides the intensity bar and forgets all per-filter intensities, so the next selection of
        // a filter reseeds its intensity from the filter's own default.
        binding.root.setVisibility(INVISIBLE);
        filterIntensities.clear();
    }

    public final void setupFilters() {
        FilterManager filterManager = FilterManager.getInstance();

        List<Filter> filters = new ArrayList<>();
        List<FilterGroup> loadedGroups = filterManager.groups;
        // Groups are loaded on demand when FilterManager has none yet. The filters are then
        // flattened in group order into one list for the filter adapter.
        if (loadedGroups == null || loadedGroups.size() == 0) {
            filterManager.loadGroups();
        }
        // The loop runs over a copy, so changes to FilterManager.groups during the loop do not
        // affect it.
        for (FilterGroup group : new ArrayList<>(filterManager.groups)) {
            List<Filter> groupFilters = group.filters;
            if (groupFilters != null) {
                filters.addAll(groupFilters);
            }
        }

        FilterManager groupManager = FilterManager.getInstance();
        List<FilterGroup> currentGroups = groupManager.groups;
        if (currentGroups == null || currentGroups.size() == 0) {
            groupManager.loadGroups();
        }
        // The group adapter also gets its own copy of the group list.
        List<FilterGroup> filterGroups = new ArrayList<>(groupManager.groups);

        filterAdapter = new FilterAdapter(getContext());
        filterAdapter.items = filters;
        filterAdapter.notifyDataSetChanged();
        // All adapter callbacks are wired before the adapters are bound to their lists.
        filterAdapter.listener = this::onFilterSelected;
        filterAdapter.onReselect = this::onFilterReselected;
        filterAdapter.onDownloadFail = this::onDownloadFail;
        filterAdapter.filterListener = this::syncGroupToFilter;

        filterAdapter.bindRecyclerView(binding.listA);

        // 组列表 RecyclerView
        groupAdapter = new FilterGroupAdapter();
        groupAdapter.setGroups(filterGroups);
        groupAdapter.listener = this::onGroupSelected;
        // Keeps the selected group visible: it jumps to the position first, then centres it with a
        // 45dp offset to the left.
        groupAdapter.onSelectionChanged = () -> {
            final int position = groupAdapter.getSelectedPosition();
            binding.listB.scrollToPosition(position);
            AppUtils.scrollToCenter(binding.listB, position, true, -ScreenUtils.dpToPx(45.0f));
        };
        groupAdapter.bindRecyclerView(binding.listB);

        // 强度修改的SeekBar监听器
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fired by user drags and by every programmatic setProgress, so any code that
                // moves the bar also saves the intensity.
                setIntensityFromProgress(FilterMenuLayout.this, progress, seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // 选取上次退出的滤镜
        String selectFilter = FilterManager.prefs.mmkv.getString("selectFilter", "");
        // The last filter is matched by name against the flattened list, and the first match wins.
        // Nothing is selected if the name is empty or no filter matches.
        Filter selectedFilter = null;
        if (!TextUtils.isEmpty(selectFilter)) {
            for (Filter filter : filters) {
                if (selectFilter.equals(filter.name)) {
                    selectedFilter = filter;
                    break;
                }
            }
        }
        if (selectedFilter != null) {
            FilterManager.getInstance().setSelectedFilter(selectedFilter);
            filterAdapter.selected = selectedFilter;
            // 上次退出的强度
            float intensity = FilterManager.prefs.mmkv.getFloat("selectFilterIntensity", 0.6f);
            // The stored fraction becomes a 0..100 progress value. The default of 0.6 gives 60,
            // which becomes 0.6 again in applyIntensity when the bar's max is 100.
            int progress = (int) (intensity * 100);
            binding.seekBar.setProgress(progress);
            // Applied directly as well, so the value text and map are updated even when
            // setProgress reports no change.
            applyIntensity(progress, binding.seekBar.getMax());
        }
    }

    /**
     * Static forwarder used by the anonymous seek bar listener.
     */
    public static void setIntensityFromProgress(FilterMenuLayout self, int progress, int max) {
        self.applyIntensity(progress, max);
    }

    public void refreshFilters() {
        FilterManager.getInstance().loadAll();
        // Runs on a worker thread. setupFilters is posted to the main thread because it touches
        // adapters and views.
        ThreadUtils.runOnMainThreadDelayed(this::setupFilters, 0L);
    }

    public final void applyIntensity(int progress, int max) {
        // Does nothing while no filter is selected, so moving the bar then changes no stored
        // value.
        Filter filter = FilterManager.getInstance().getSelectedFilter();
        if (filter != null) {
            // 缓存选择滤镜的强度
            float intensity = (float) progress / max;
            // Progress is turned into a fraction of the bar's max; 45 of 100 gives 0.45. It is
            // stored as FilterManager's default intensity, saved to preferences, shown as "45" and
            // recorded for the selected filter's name.
            FilterManager.getInstance().defaultIntensity = intensity;
            FilterManager.prefs.mmkv.putFloat("selectFilterIntensity", intensity);

            binding.valueText.setText(String.valueOf(progress));
            filterIntensities.put(filter.name, intensity);
        }
    }

    private void onFilterReselected() {
        // 强度栏已显示时隐藏，否则显示
        if (binding.root.getVisibility() == VISIBLE) {
            binding.root.setVisibility(INVISIBLE);
        } else {
            showIntensityBar();
        }
    }

    /**
     * Selection is pushed to FilterManager before anything else, including a null selection. All
     * later UI updates apply to non-null filters only, while the external listener runs in both
     * cases.
     */
    public void onFilterSelected(int index, Filter filter) {
        FilterManager.getInstance().setSelectedFilter(filter);

        if (filter != null) {
            boolean anySpecialModeOn = false;
            if (FunctionManager.getInstance().isSlowShutter() ||
                FunctionManager.FunctionManagerHolder.INSTANCE.isTimelapse() ||
                FunctionManager.FunctionManagerHolder.INSTANCE.isBurst() ||
                FunctionManager.FunctionManagerHolder.INSTANCE.isHdr()) {
                anySpecialModeOn = true;
            }
            // The apply event is reported only when slow shutter, time-lapse, burst and HDR are
            // all off.
            if (!anySpecialModeOn) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                        "HDcamera_A_Android_用户行为数据", "滤镜_应用", "1.3.3");
                AnalyticsLogger.logFilterApply(filter.categoryName);
            }
            FilterManager.markUsed(filter.categoryName);
            groupAdapter.refreshGroup(filter.categoryName);

            // The first time a filter is chosen, its own default intensity is recorded. Later
            // selections reuse whatever the user last set for it.
            if (!filterIntensities.containsKey(filter.name)) {
                filterIntensities.put(filter.name, filter.intensity);
            }

            // 强度修改区域的数值
            Float intensity = filterIntensities.get(filter.name);
            if (intensity == null) {
                intensity = filter.intensity;
            }
            // Moving the bar triggers the seek bar listener, so this also saves the intensity
            // through applyIntensity.
            binding.seekBar.setProgress((int) (intensity * 100.0f));

            // Centres the chosen filter in the filter list, then selects its group in the group
            // list.
            AppUtils.scrollToCenter(binding.listA, index, true, 0);
            if (groupAdapter != null) {
                FilterGroup group = groupAdapter.findGroupByName(filter.categoryName);
                groupAdapter.selectItem(group, false);
            }

            // The intensity bar opens automatically only when consumeFlag returns true for this
            // key.
            if (SettingsPrefs.SettingsPrefsHolder.INSTANCE.consumeFlag("isFirstUseFilter")) {
                showIntensityBar();
            }
        }

        if (onSelectListener != null) {
            onSelectListener.accept(filter);
        }
    }

    /**
     * Called from the filter adapter with a filter; it selects that filter's group only if a
     * different group is currently selected.
     */
    public void syncGroupToFilter(Filter filter) {
        if (filter == null) {
            return;
        }

        FilterGroup group = groupAdapter.findGroupByName(filter.categoryName);

        if (groupAdapter.selected != group) {
            groupAdapter.selectItem(group, false);
        }
    }

    /**
     * Scrolls the filter list so the group's first filter comes first. Groups with no filters, or
     * whose first filter is not in the list, are ignored.
     */
    public void onGroupSelected(int groupPosition, FilterGroup group) {
        List<Filter> groupFilters = group.filters;

        if (groupFilters == null || groupFilters.isEmpty()) {
            return;
        }

        // 滤镜列表组切换
        int position = filterAdapter.indexOfFilter(group.filters.get(0));
        if (position == -1) {
            return;
        }

        final int finalPos = position;
        RecyclerView recyclerView = binding.listA;
        if (recyclerView == null) {
            return;
        }

        // The jump brings the item near the screen before the posted call aligns it to the start
        // of the list.
        recyclerView.scrollToPosition(finalPos);
        // Posted so the offset scroll runs in a later message, after the scrollToPosition call.
        recyclerView.post(() -> {
            // 让选中item处于recyclerview第一个
            AppUtils.scrollToItem(recyclerView, finalPos, 0, true);
        });
    }

    private void onDownloadFail() {
        // The failure message is shown for 2 seconds. While it is visible, further failures are
        // ignored, so only one delayed hide is pending at a time.
        if (binding.titleText.getVisibility() != VISIBLE) {
            binding.titleText.setVisibility(VISIBLE);
            binding.titleText.postDelayed(() -> {
                binding.titleText.setVisibility(INVISIBLE);
            }, 2000);
        }
    }

    /**
     * Shows the intensity bar and syncs it with FilterManager's current intensity. That value is
     * also recorded for the selected filter, replacing any earlier entry.
     */
    public final void showIntensityBar() {
        binding.root.setVisibility(VISIBLE);

        Filter selectedFilter = FilterManager.getInstance().getSelectedFilter();
        if (selectedFilter != null) {
            filterIntensities.put(selectedFilter.name, FilterManager.getInstance().getIntensity());
        }

        binding.seekBar.setProgress((int) (FilterManager.getInstance().getIntensity() * 100.0f));
    }

    public void setOnSelectListener(ValueCallback<Filter> listener) {
        this.onSelectListener = listener;
    }
}
