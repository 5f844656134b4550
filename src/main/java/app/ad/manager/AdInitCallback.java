/*
 * Receives the ad SDK's init outcome and, only when debug was set at construction, logs success or
 * the failure code and message under tag AdManager.
 */
package app.ad.manager;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdInitCallback implements TTAdSdk.InitCallback {
    public final boolean debug;

    public AdInitCallback(AdManager adManager, boolean debug) {
        this.debug = debug;
    }

    @Override
    public void success() {
        if (debug) Log.e("AdManager", "init success: ");
    }

    @Override
    public void fail(int code, String msg) {
        if (debug) Log.e("AdManager", "init fail: " + code + " " + msg);
    }
}
