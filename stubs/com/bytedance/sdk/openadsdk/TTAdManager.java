// Stand-in for the Pangle ad SDK's TTAdManager (AAR not on Maven Central): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
