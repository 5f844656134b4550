package app.mode.fuji;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.function.fuji.data.FujiConfig;
import com.prilaren.procamera.function.fuji.data.FujiFeature;
import com.prilaren.procamera.function.fuji.data.FujiFilter;

import app.billing.FilterManager;
import app.core.main.service.fuji.AdjustCallback;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;
import app.util.AssetUtil;
import app.util.JsonUtil;
import app.util2.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Fuji mode data: the Fuji filter group (assets config/filters_fuji.json) and the store that
 * keeps the Fuji settings (MMKV "fuji_preference").
 */
public class FujiManager {

    public static FujiManager instance;

    public static final MmkvStore store = CacheRegistry.getInstance().getStore("fuji_preference");

    public static FujiManager getInstance() {
        if (instance == null) {
            synchronized (FujiManager.class) {
                if (instance == null) {
                    instance = new FujiManager();
                }
            }
        }
        return instance;
    }

    public FilterGroup group;

    public synchronized void loadAll() {
        loadGroup();
    }

    /**
     * Loads what is not loaded yet; run off the main thread.
     */
    public void reload() {
        loadAll();
    }

    /**
     * Loads once; a failed read leaves the group null, so the next call tries again.
     */
    public final synchronized void loadGroup() {
        if (group != null) {
            return;
        }
        try {
            InputStream in = AssetUtil.instance.openAsset("config/filters_fuji.json");
            if (in == null) {
                return;
            }
            String json = AppUtils.readStreamToString(in);
            FilterGroup group = JsonUtil.fromJsonType(json, new TypeReference<FilterGroup>() {
            });
            if (group == null || group.filters == null) {
                return;
            }
            FilterManager.initFilters(group, filter -> {
                if (filter instanceof FujiFilter) {
                    FujiFilter fujiFilter = (FujiFilter) filter;
                    Integer iconId = fujiFilter.icon == null ? null : FujiConfig.fujiIconMap.get(fujiFilter.icon);
                    fujiFilter.iconId = iconId == null ? 0 : iconId;
                }
            });
            this.group = group;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Fuji adjustment state shared by the panel and the renderer.
     */
    public AdjustCallback getAdjustCallback() {
        return AdjustCallback.getInstance();
    }

    public List<FujiFeature> getFeatures() {
        return FujiConfig.getFujiFeatureList();
    }
}
