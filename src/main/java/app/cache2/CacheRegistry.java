/*
 * Hands out MmkvStore wrappers by name from one lazily created registry, preloading app_state and
 * creating other stores on first request.
 */
package app.cache2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App Cache 层统一注册表。
 * 负责维护 Cache 作用域下所有 MMKV 存储实例。
 */
public class CacheRegistry {

    public static CacheRegistry instance;
    public final Map<String, MmkvStore> stores;

    public CacheRegistry() {
        stores = new LinkedHashMap<>();
        stores.put("app_state", new MmkvStore("app_state"));
    }

    public static CacheRegistry getInstance() {
        if (instance == null) {
            instance = new CacheRegistry();
        }
        return instance;
    }

    public MmkvStore getAppState() {
        return getStore("app_state");
    }

    /**
     * Creates and caches a store on the first lookup of an id, so later lookups of that id return
     * the cached instance.
     */
    public MmkvStore getStore(String id) {
        MmkvStore store = stores.get(id);
        if (store == null) {
            store = new MmkvStore(id);
            stores.put(id, store);
        }
        return store;
    }
}
