// Stand-in for the Pangle ad SDK's TTAdLoadType (AAR not on Maven Central): only the members this app calls.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
