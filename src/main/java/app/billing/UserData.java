/*
 * Keeps per-install user values in a persistent key-value store named user_data. The private
 * constructor opens the store once, when the Holder singleton is first initialised.
 */
package app.billing;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class UserData {

    public static MMKV store;

    private UserData() {
        synchronized (this) {
            if (null == store) {
                store = MMKV.mmkvWithID("user_data");
            }
        }
    }

    public int getFirstVersionCode() {
        return store.getInt("first_version_code", -1);
    }

    public int getLaunchTimes() {
        return store.getInt("launch_times", 0);
    }

    /**
     * A random UUID is generated and saved when none or an empty one is stored, so later calls
     * return the same id.
     */
    public String getUserId() {
        String str = store.getString("user_id", null);
        if (TextUtils.isEmpty(str)) {
            str = UUID.randomUUID().toString();
            store.putString("user_id", str);
        }
        return str;
    }

    public static class Holder {
        public static final UserData instance = new UserData();
    }
}
