// Stand-in for Umeng common SDK's UMLogUtils (not on Maven Central): only the members this app calls.
package com.umeng.commonsdk.debug;

public class UMLogUtils {

    public static String makeUrl(String url) {
        return url;
    }
}
