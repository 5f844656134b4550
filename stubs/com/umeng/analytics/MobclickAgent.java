// Stand-in for Umeng analytics' MobclickAgent (not on Maven Central): events are only logged locally, nothing is sent; only the members this app calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEventObject(Context context, String eventID, Map<String, Object> map) {
        Log.d(TAG, "onEventObject: " + eventID + " " + map);
    }
}
