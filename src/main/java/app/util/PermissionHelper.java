/*
 * Checks and requests runtime permissions for an activity or context and reports the outcome as an
 * integer code through PermissionCallback. Each check first looks at the AppOps operation mapped
 * for the permission in permissionOpsMap. MODE_IGNORED counts as denied, and after that the
 * ordinary grant state is checked. requestPermissions asks the system only when something is
 * missing and otherwise reports 0 at once. The owning activity must then pass the system's answer
 * to onRequestPermissionsResult, which turns it into 0, 1 or 2. With the Context constructor,
 * activity and callback stay null, so no request is made and no code is reported.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * App 所需的权限列表
     */
    public static final String[] requiredPermissions = Build.VERSION.SDK_INT >= 33 ? mediaPermissions : storagePermissions;
    /**
     * Maps a manifest permission to its AppOps operation string. The static block fills it only on
     * API 23 and later, so on older systems every lookup returns null and the AppOps check is
     * skipped.
     */
    public static final Map<String, String> permissionOpsMap = new HashMap<>();

    public final Context context;
    public PermissionCallback callback;
    public Activity activity;

    public interface PermissionCallback {
        // 0：权限已全部授予；1：权限被拒绝；2：权限被拒绝且不应再展示申请理由
        void onResult(int permissionResult);
    }

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
        callback = null;
    }

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    /**
     * 判断是否已经获得了指定的权限
     *
     * @param permissions 权限列表
     * @return 如果指定的权限都已经被授权，则直接返回 true；
     * 反之，如果没有全部授予，则返回 false.
     */
    public boolean hasPermissions(String[] permissions) {
        return checkPermissions(permissions, false);
    }

    /**
     * Returns true only if every permission passes both checks, and stops at the first failure.
     * requestIfDenied only decides whether callback gets code 1 when AppOps ignores a permission.
     * A plain grant-state denial returns false with no callback, and nothing is requested. An
     * empty array returns true.
     */
    public boolean checkPermissions(String[] permissions, boolean requestIfDenied) {
        for (String permission : permissions) {
            // AppOps 中该权限被忽略时视为未授权
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String op = permissionOpsMap.get(permission);
            if (appOpsManager != null && op != null) {
                if (appOpsManager.checkOp(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_IGNORED) {

                    // 拒绝当前权限;
                    if (callback != null && requestIfDenied) {
                        callback.onResult(1);
                    }
                    return false;
                }
            }

            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }

    /**
     * 向用户申请指定的权限。
     *
     * @param permissions 权限列表
     */
    public void requestPermissions(String[] permissions) {
        // Starts true, so an empty array skips the loop and reports 0 without asking the system.
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            // AppOps 中该权限被忽略时视为未授权
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String op = permissionOpsMap.get(permission);
            if (appOpsManager != null && op != null) {
                if (appOpsManager.checkOp(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_IGNORED) {
                    // An ignored AppOps operation leads to a request for the whole array even when
                    // the grant state reads as granted.
                    hasAllPermissions = false;
                    break;
                }
            }

            hasAllPermissions = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;

            // 如果当前所需的权限未被授予，则跳出循环，申请权限
            if (!hasAllPermissions) {
                break;
            }
        }
        if (!hasAllPermissions) {
            if (activity != null) {
                // The whole array is requested, not only the missing entry. Request code 10 must
                // match the case in onRequestPermissionsResult or the answer is dropped. Without
                // an activity, no request is made and no callback fires.
                ActivityCompat.requestPermissions(
                        activity,
                        permissions,
                        10
                );
            }
        } else {
            if (callback != null) {
                callback.onResult(0);
            }
        }
    }

    /**
     * 当授权操作完毕时回调该函数，将授权结果发送给 App
     *
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 权限授权结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10, the one requestPermissions uses, is handled; any other code is
        // ignored silently.
        switch (requestCode) {
            case 10: {

                // 判断所有权限是否被授权，只有当数组中的所有成员都被授予，才真正获得了所需的权限。
                boolean isAllowedPermission = true;
                // An empty grantResults array leaves the flag true, which reports 0.
                for (int result : grantResults) {
                    isAllowedPermission &= (result == PackageManager.PERMISSION_GRANTED);
                }

                if (isAllowedPermission) {
                    if (callback != null) {
                        callback.onResult(0);
                    }
                } else {
                    // 存在未被授予的权限
                    boolean isDenied = false;
                    // The result is code 1 when the system would still show a rationale for at
                    // least one requested permission, including ones already granted, and 2
                    // otherwise. For example, if both storage permissions return false here, the
                    // result is 2.
                    for (String permission : permissions) {
                        isDenied |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    }
                    if (!isDenied) {
                        if (callback != null) {
                            callback.onResult(2);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 打开系统设置界面
     */
    public void openAppSettings() {
        if (context == null) {
            return;
        }
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    static {
        // Runs after the field initializers above, so permissionOpsMap already exists. CAMERA is
        // mapped too, though neither required-permission array contains it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionOpsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE);
            permissionOpsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE);
            permissionOpsMap.put(Manifest.permission.CAMERA, AppOpsManager.OPSTR_CAMERA);
        }
    }
}
