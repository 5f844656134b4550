// Stand-in for the Pangle ad SDK's TTCustomController (AAR not on Maven Central): only the members this app calls.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    /**
     * Whether the SDK may read the installed app list; the stand-in reads nothing either way.
     */
    public boolean alist() {
        return true;
    }
}
