/*
 * Reads and writes adjust parameters in one preference store under keys joined from a prefix and
 * an id. Values are stored as floats, so doubles lose precision.
 */
package app.misc.adjust;

import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;
import app.edit2.EditValues;
import app.text.TextHelper;

public class AdjustPrefs {

    public static final MmkvStore prefs = CacheRegistry.getInstance().getStore("adjust_param_preference");

    public static double getParam(String prefix, long id) {
        String key = TextHelper.concatLong(prefix, id);
        // Ids with no saved value fall back to that id's default edit value.
        return prefs.getFloat(key, (float) EditValues.defaultValue(id));
    }

    public static void putParam(String prefix, long id, double value) {
        String key = TextHelper.concatLong(prefix, id);
        prefs.mmkv.putFloat(key, (float) value);
    }
}
