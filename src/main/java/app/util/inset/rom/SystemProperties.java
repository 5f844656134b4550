/*
 * Reads Android system properties by reflection on android.os.SystemProperties, behind a lazily
 * created singleton.
 */
package app.util.inset.rom;

import java.lang.reflect.Method;

public class SystemProperties {
    public static volatile SystemProperties instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static SystemProperties getInstance() {
        if (instance == null) {
            synchronized (SystemProperties.class) {
                if (instance == null) {
                    instance = new SystemProperties();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when the property is unset or android.os.SystemProperties can't be reached.
     */
    public String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // The null receiver calls the static get(key, default), and the "" default covers
            // unset keys.
            Object value = method.invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Throwable e) {
            return "";
        }
    }
}
