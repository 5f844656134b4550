/*
 * Checks and requests runtime permissions for r, holding the request's mx callback in lo until the
 * result arrives.
 */
package com.ss.android.download.api.lo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ss.android.download.api.config.mx;
import com.ss.android.download.api.config.r;

public class wd implements r {

    public mx lo;

    @Override
    public boolean lo(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void lo(Activity activity, String[] permissions, mx callback) {
        // On API 23 and later it requests with code 1 and stores the callback for the result. On
        // older versions it calls the callback's lo() right away.
        if (Build.VERSION.SDK_INT >= 23) {
            this.lo = callback;
            activity.requestPermissions(permissions, 1);
        } else if (callback != null) {
            callback.lo();
        }
    }

    @Override
    public void lo(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read: PackageManager's denied value (-1) calls lo with that
        // permission, and its granted value (0) calls lo().
        if (grantResults.length > 0 && lo != null) {
            if (grantResults[0] == -1) {
                lo.lo(permissions[0]);
            } else if (grantResults[0] == 0) {
                lo.lo();
            }
        }
    }
}
