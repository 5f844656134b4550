/*
 * Holds the CCD camera's filter data for the rest of the app. A lazily created shared instance
 * loads the filter group and the intro list from bundled JSON assets once, then keeps them in
 * memory. Two key-value stores back it: the global settings store holds the first-use flag, and a
 * CCD-specific store holds the last selected filter name and a used flag for each filter. Loading
 * the group also restores the saved selection, so selectedFilter is set once getFilterGroup or
 * load returns, provided parsing succeeded.
 */
package app.ccd;

import android.text.TextUtils;

import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filterintro.CCDFilterIntro;
import com.prilaren.procamera.bean.filterintro.FilterIntro;

import app.util2.AppUtils;
import app.billing.FilterManager;
import app.billing.SettingsPrefs;
import app.util.AssetUtil;
import app.util.JsonUtil;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 * 数据加载和保存
 */
public class CcdFilterManager {

    public static CcdFilterManager instance;

    public static CcdFilterManager getInstance() {
        if (instance == null) {
            synchronized (CcdFilterManager.class) {
                if (instance == null) {
                    instance = new CcdFilterManager();
                }
            }
        }
        return instance;
    }

    public final MmkvStore userPrefs;
    public final MmkvStore ccdPrefs;

    public CcdFilterManager() {
        // 全局设置偏好
        userPrefs = SettingsPrefs.getInstance().prefs;
        // CCD滤镜偏好
        ccdPrefs = CacheRegistry.getInstance().getStore("ccd_preference");
    }

    public FilterGroup selectedGroup;
    public List<FilterIntro> intros;
    public Filter selectedFilter; // 当前选中的滤镜

    /**
     * Loads on the first call. If reading or parsing the asset failed, the group stays null, and
     * each later call retries the load and may return null.
     */
    public FilterGroup getFilterGroup() {
        if (selectedGroup == null) {
            loadFilters();
        }
        return selectedGroup;
    }

    public synchronized void load() {
        loadFilters();
        loadIntros();
    }

    /**
     * 加载滤镜配置数据
     */
    public final synchronized void loadFilters() {
        // Once a group is loaded it is kept, and later calls neither reread the asset nor reset
        // the selection.
        if (selectedGroup != null) {
            return;
        }

        try {
            String json = AppUtils.readStreamToString(AssetUtil.instance.openAsset("config/filters_ccd.json"));
            FilterGroup group = JsonUtil.fromJsonType(json, new com.fasterxml.jackson.core.type.TypeReference<FilterGroup>() {});
            // 初始化滤镜内容
            FilterManager.initFilters(group, null);
            // The group must be stored before restoreSelected runs. That method reaches the group
            // through getFilterGroup, which would start loading again while the field is still
            // null.
            selectedGroup = group;
            // 恢复选中状态
            restoreSelected();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载滤镜介绍图的配置
     */
    public final synchronized void loadIntros() {
        // Only a non-empty list counts as loaded, so an asset that parses to an empty list is read
        // again on the next call.
        if (intros != null && intros.size() != 0) {
            return;
        }

        try {
            String json = AppUtils.readStreamToString(AssetUtil.instance.openAsset("config/filter_intro_ccd.json"));
            List<CCDFilterIntro> intros = JsonUtil.fromJsonType(json, new com.fasterxml.jackson.core.type.TypeReference<List<CCDFilterIntro>>() {});
            this.intros = new ArrayList<>();
            this.intros.addAll(intros);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复上次选中记录
     */
    public final void restoreSelected() {
        // Falls back to the name "classic" when nothing was saved. If no filter carries the stored
        // name, selectedFilter keeps whatever it held before, which is null on the first load.
        String name = ccdPrefs.mmkv.getString(SELECT_CCD_KEY, "classic");
        FilterGroup group = getFilterGroup();
        if (group.filters == null || TextUtils.isEmpty(name)) {
            return;
        }
        for (Filter filter : group.filters) {
            if (name.equals(filter.name)) {
                selectedFilter = filter;
                break;
            }
        }
    }

    private static final String FIRST_USE_CCD_KEY = "FIRST_USE_CCD_KEY";
    private static final String SELECT_CCD_KEY = "SELECT_CCD_KEY";

    /**
     * 是否第一次使用CCD功能
     */
    public boolean isFirstUse() {
        return userPrefs.mmkv.getBoolean(FIRST_USE_CCD_KEY, true);
    }

    public void setFirstUse(boolean first) {
        userPrefs.mmkv.putBoolean(FIRST_USE_CCD_KEY, first);
    }

    public void setSelected(Filter filter) {
        if (filter == null) {
            return;
        }
        selectedFilter = filter;
        ccdPrefs.mmkv.putString(SELECT_CCD_KEY, filter.name);
    }

    /**
     * Stores the flag under the filter's name plus "_used" (for example "classic_used").
     * FilterAdapter.onItemClick reads this key to decide whether a tap goes through confirmSelect.
     */
    public void markUsed(Filter filter) {
        ccdPrefs.mmkv.putBoolean(filter.name + "_used", true);
    }
}
