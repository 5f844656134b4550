// Stand-in for the Pangle ad SDK's download API permission-checker interface (obfuscated name as published; AAR not on Maven Central): only the members this app calls.
package com.ss.android.download.api.config;

import android.app.Activity;
import android.content.Context;

public interface r {
    boolean lo(Context context, String permission);

    void lo(Activity activity, String[] permissions, mx callback);

    void lo(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
