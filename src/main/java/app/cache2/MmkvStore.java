/*
 * Wraps one MMKV instance opened by store ID and forwards typed reads, each returning the caller's
 * default when the key is absent, plus a single int write.
 */
package app.cache2;

import com.tencent.mmkv.MMKV;

/**
 * App Cache 层的 MMKV 封装工具类。
 * 基于 MMKV 提供键值存储能力，按传入的存储文件名创建实例。
 */
public class MmkvStore {

    public final MMKV mmkv;

    public MmkvStore(String storeName) {
        mmkv = MMKV.mmkvWithID(storeName);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mmkv.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mmkv.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    /**
     * The boxed Integer is unboxed for the MMKV call, so passing null throws a
     * NullPointerException.
     */
    public void putInt(String key, Integer value) {
        mmkv.putInt(key, value);
    }
}
