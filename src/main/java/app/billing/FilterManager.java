/*
 * Holds the filter catalogue: groups and intro entries parsed from bundled JSON assets, the
 * selected filter, and the ordered list of groups shown to the user. refreshGroups builds that
 * list once. It loads the bundled groups, has the CCD and Fuji managers load theirs, then puts
 * Fuji first, CCD second, ClassicCam next and the remaining groups after. initFilters copies group
 * defaults into each filter. downloadFilter makes a filter's resource available by copying an
 * asset or downloading it, and reports final states through a callback. Selection and intensity
 * defer to the CCD manager while the current function is CCD.
 */
package app.billing;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.LocalizedName;
import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filterintro.FilterIntro;
import com.prilaren.procamera.util.download.DownloadHelper;
import com.prilaren.procamera.util.download.DownloadState;

import app.camera.ValueCallback;
import app.util2.AppUtils;
import app.ccd.CcdFilterManager;
import app.mode.fuji.FujiManager;
import app.util.AssetUtil;
import app.util.JsonUtil;
import app.util.ThreadUtils;
import app.util.UrlBuilder;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FilterManager {
    public static FilterManager instance;
    /**
     * Taken from SettingsPrefs when this class initialises, so the saved selection lives in the
     * same store as the other settings.
     */
    public static final MmkvStore prefs = SettingsPrefs.getInstance().prefs;
    public static File cacheFile;

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    public List<FilterIntro> intros;
    public final Map<Long, FilterState> filterStates = new LinkedHashMap<>();
    public Filter selectedFilter;

    /**
     * In the CCD function the CCD manager's selection is returned instead. A filter set through
     * setSelectedFilter is not returned until the function changes.
     */
    public Filter getSelectedFilter() {
        if (FunctionManager.getInstance().isCcd()) {
            return CcdFilterManager.getInstance().selectedFilter;
        }
        return selectedFilter;
    }

    public void setSelectedFilter(Filter selectedFilter) {
        this.selectedFilter = selectedFilter;
        // A null filter is saved as an empty name; the key is not removed.
        String name = selectedFilter == null ? "" : selectedFilter.name;
        prefs.mmkv.putString("selectFilter", name);
    }

    public static String getThumbnailPath(Filter filter) {
        // Example: a filter in group ClassicCam with thumbnail a.png resolves to
        // filter/ClassicCam/thumbnail/a.png. categoryName must already be set by initFilters,
        // otherwise the path contains null.
        return UrlBuilder.resolveUrl("filter/" + filter.categoryName + "/thumbnail/" + filter.thumbnail);
    }

    public static String getIntroUrl(FilterIntro intro, String lang) {
        return intro.getIntroUrl(lang);
    }

    public static boolean isNewGroup(FilterGroup group) {
        if (!group.newState) {
            return false;
        }

        // A group flagged new stays new until markUsed stores the same name-plus-_used flag in app
        // state.
        return !CacheRegistry.getInstance().getAppState().getBoolean(group.name + "_used", false);
    }

    public static void markUsed(String filterGroupName) {
        CacheRegistry.getInstance().getAppState().mmkv.putBoolean(filterGroupName + "_used", true);
    }

    public float getIntensity() {
        if (FunctionManager.getInstance().isCcd()) {
            // CCD滤镜强度固定为1
            return 1;
        }
        // Outside CCD, every filter shares this one default of 0.6. The per-filter intensity set
        // by initFilters is not read here.
        return defaultIntensity;
    }

    public float defaultIntensity = 0.6f;

    public static class FilterState {
        public Filter filter;
        public float intensity;
    }

    public static void downloadFilter(Filter filter, ValueCallback<DownloadState> callback) {
        // When the resource is already present, the callback is called at once on the calling
        // thread with SUCCESS and no copy or download starts.
        if (filter.updateDownloadState()) {
            // 资源包已存在
            callback.accept(DownloadState.SUCCESS);
            return;
        }

        DownloadHelper.ProgressListener listener = (url, totalSize, downloaded, downloadState) -> {
            // A CCD filter also needs unZipRes to succeed. If it fails, the success becomes FAIL
            // before it is stored and reported.
            if (filter instanceof CCDFilter && downloadState == DownloadState.SUCCESS) {
                CCDFilter ccdFilter = (CCDFilter) filter;
                boolean res = ccdFilter.unZipRes();
                if (!res) {
                    downloadState = DownloadState.FAIL;
                }
            }

            filter.downloadState = downloadState;

            // Intermediate updates only set downloadState; the callback hears only the final
            // SUCCESS or FAIL.
            if ((downloadState == DownloadState.SUCCESS || downloadState == DownloadState.FAIL)
                    && callback != null) {
                callback.accept(downloadState);
            }
        };

        String destPath = filter.getResPath();
        String assetPath = filter.getResAssetPath();
        // A bundled copy takes priority over the network. It is copied on the executor and
        // reported as 1 of 1 with SUCCESS, so CCD unpacking still runs through the same listener.
        if (AssetUtil.assetExists(App.appContext, assetPath)) {
            // use asset
            ThreadUtils.executor.execute(() -> {
                AssetUtil.instance.copyAssetToFile(assetPath, destPath);
                listener.update(destPath, 1, 1, DownloadState.SUCCESS);
            });
        } else {
            // download
            String downloadUrl = filter.getResUrl();
            // The destination path is passed both as the first argument and as the destination.
            DownloadHelper.getInstance().download(destPath, downloadUrl, destPath, listener);
        }
    }

    public static void initFilters(FilterGroup group, ValueCallback<Filter> callback) {
        // Example: the third filter of a group whose display name is Film, with neither its own
        // title nor a group title, is titled Film #03.
        for (int i = 0; i < group.filters.size(); i++) {
            Filter filter = group.filters.get(i);
            filter.categoryName = group.name;

            // intensity and rateUs always take the group value, replacing anything parsed for the
            // filter. ratio is filled in only when the filter has none.
            filter.intensity = group.intensity;
            if (filter.ratio == null) {
                filter.ratio = group.ratio;
            }
            filter.rateUs = group.rateUs;

            if (TextUtils.isEmpty(filter.getTitle())) {
                filter.title = group.title;
                if (TextUtils.isEmpty(filter.getTitle())) {
                    filter.title = new LocalizedName();
                    filter.title.setName(group.getDisplayName() + " #" + String.format(Locale.ROOT, "%02d", i + 1));
                }
            }

            if (TextUtils.isEmpty(filter.getDesc())) {
                filter.desc = group.desc;
            }
            filter.updateDownloadState();

            if (callback != null) {
                callback.accept(filter);
            }
        }
    }

    public List<FilterGroup> groups;
    public List<FilterGroup> visibleGroups;

    /**
     * loadGroups and loadIntros each return early once their list is non-empty, so repeated calls
     * only pay for the checks.
     */
    public synchronized void loadAll() {
        loadGroups();
        loadIntros();
    }

    public void refreshGroups() {
        synchronized (FilterManager.this) {
            // Built once: a non-empty visibleGroups returns at once, so later changes in the CCD
            // or Fuji managers are not reflected by further calls.
            if (visibleGroups != null && visibleGroups.size() != 0) {
                return;
            }
            loadAll();

            CcdFilterManager.getInstance().load();
            FujiManager.getInstance().loadAll();

            // 分组顺序：1. Fuji, 2. CCD, 3. Classic, 4+. other...
            ArrayList<FilterGroup> visibles = new ArrayList<>();
            FujiManager fujiManager = FujiManager.getInstance();
            if (fujiManager.group == null) {
                // loadGroup is called only if the Fuji manager still has no group after its
                // loadAll.
                fujiManager.loadGroup();
            }
            FilterGroup fujiGroup = fujiManager.group;
            if (fujiGroup != null) {
                visibles.add(fujiGroup);
            }
            FilterGroup ccdGroup = CcdFilterManager.getInstance().getFilterGroup();
            if (ccdGroup != null) {
                visibles.add(ccdGroup);
            }

            if (this.groups != null) {
                List<FilterGroup> classicGroups = new ArrayList<>();
                List<FilterGroup> otherGroups = new ArrayList<>();
                for (FilterGroup filterGroup : this.groups) {
                    // The split keeps file order inside both lists, so ClassicCam groups come
                    // before all other groups without reordering either set.
                    if ("ClassicCam".equals(filterGroup.name)) {
                        classicGroups.add(filterGroup);
                    } else {
                        otherGroups.add(filterGroup);
                    }
                }
                visibles.addAll(classicGroups);
                visibles.addAll(otherGroups);
            }

            visibleGroups = visibles;
        }
    }

    /**
     * 从assets文件夹加载filter
     */
    public final synchronized void loadGroups() {
        // A list already loaded is kept. A failed earlier load leaves this.groups unassigned, so
        // the next call tries again.
        if (this.groups != null && this.groups.size() != 0) {
            return;
        }

        // load from assets
        try {
            String filterConfig = AppUtils.readStreamToString(AssetUtil.instance.openAsset("config/filters.json"));
            List<FilterGroup> groups = JsonUtil.fromJsonType(filterConfig, new TypeReference<List<FilterGroup>>() {
            });
            this.groups = new ArrayList<>();
            for (FilterGroup group : groups) {
                // Groups with no filters list are dropped. The rest get group defaults through
                // initFilters before being kept.
                if (group.filters == null) {
                    continue;
                }
                initFilters(group, null);
                this.groups.add(group);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void loadIntros() {
        if (this.intros != null && this.intros.size() != 0) {
            return;
        }

        // load from assets
        try {
            // If reading or parsing throws, intros keeps its previous value and the next call
            // retries.
            String filterIntro = AppUtils.readStreamToString(AssetUtil.instance.openAsset("config/filter_intro.json"));
            this.intros = JsonUtil.fromJsonType(filterIntro, new TypeReference<List<FilterIntro>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
