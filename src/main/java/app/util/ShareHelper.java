/*
 * Shares an image or video file through the system chooser. share does the optional file
 * preparation on the ThreadUtils pool, then builds and launches the ACTION_SEND intent on the main
 * thread and keeps the Uri in shareUri. isAppInstalled lets callers check a target package before
 * passing it to share.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prilaren.procamera.App;

import app.util2.AppUtils;

import java.io.File;
import java.util.List;

public class ShareHelper {
    public Uri shareUri;
    public String shareTitle;
    public final Activity target;

    public ShareHelper(Activity target) {
        // The chooser title follows the device language as reported by LanguageUtils.
        shareTitle = LanguageUtils.isChinese() ? "分享" : "Share";
        this.target = target;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        PackageManager manager = context.getPackageManager();//获取包管理器
        // Scans the full installed-package list one entry at a time; a null or empty list means
        // not installed.
        List<PackageInfo> infoList = manager.getInstalledPackages(0);//获取当前所有安装包的信息
        if (infoList != null && !infoList.isEmpty()) {
            for (int i = 0; i < infoList.size(); i++) {//遍历每个安装包
                PackageInfo info = infoList.get(i);
                if (packageName.equals(info.packageName)) {//判断要找的安装包中是否有该包
                    return true;//已安装
                }
            }
        }
        return false;//未安装
    }

    /**
     * type 1 means image and any other value means video. A non-empty packageName limits the
     * chooser to that app.
     */
    public void share(final String path, final int type, final String packageName, boolean copyFile) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            Runnable r = () -> {
                String filePath = path;
                // The file is copied only for type 1 with copyFile set and a path that
                // AppUtils.isImageFile rejects. The cache name is built from the current
                // millisecond time, with .png when AppUtils.isTransparentImage holds and .jpg
                // otherwise.
                if (type == 1 && copyFile && !AppUtils.isImageFile(filePath)) {
                    String ext = AppUtils.isTransparentImage(filePath) ? ".png" : ".jpg";
                    String cachePath = AppUtils.getCachePath(new StringBuilder("cacheShareImage").append(File.separator).append(System.currentTimeMillis()).append(ext).toString());
                    AppUtils.copyFileByPath(filePath, cachePath);
                    filePath = cachePath;
                }
                final String finalPath = filePath;
                ThreadUtils.runOnMainThread(() -> {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(type == 1 ? "image/*" : "video/*");
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 a content Uri from FileProvider is used; its authority, the
                        // package name plus .fileprovider, must match the provider declared in the
                        // manifest.
                        this.shareUri = FileProvider.getUriForFile(
                                App.appContext,
                                App.appContext.getPackageName() + ".fileprovider",
                                new File(finalPath));
                    } else {
                        this.shareUri = Uri.fromFile(new File(finalPath));
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Lets the receiving app read the shared Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (!TextUtils.isEmpty(packageName)) {
                        shareIntent.setPackage(packageName);//直接分享给某个应用
                    }

                    target.startActivity(Intent.createChooser(shareIntent, shareTitle));
                });
            };
            // The try covers only handing the task to the pool; exceptions thrown later inside the
            // runnables are not caught here.
            ThreadUtils.execute(r);
        } catch (Exception e) {
        }
    }
}
