/*
 * Process-level helpers for wiping this app's data and killing its process, reading the version
 * code and a fixed build type, finding the current process name, and opening URLs or a store page
 * through ACTION_VIEW intents. getAppName and getVersionCode read appContext, which is copied from
 * App.appContext once when the class loads. App must therefore have set that field before any
 * member here is first touched. The other methods take a Context or read App.appContext directly.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.prilaren.procamera.App;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

import com.risingcabbage.hd.camera.cn.R;

public class AppUtil {
    /**
     * Snapshot taken in the static block, so later changes to App.appContext do not show up here.
     */
    public static volatile Context appContext;

    static {
        appContext = App.appContext;
        String language = Locale.getDefault().toLanguageTag();
        if (!language.contains("zh")) {
            language.contains("ja");
        }
    }

    public static void clearDataAndKill() {
        // Each step prints and swallows its own exceptions, so the su kill below is still
        // attempted when pm clear could not be started.
        String orderClearData = "pm clear " + App.appContext.getPackageName();
        try {
            Runtime.getRuntime().exec(orderClearData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int pid = android.os.Process.myPid();
        Process process = null;
        try {
            // Writes kill -9 for this pid into a root shell; waitFor then blocks the calling
            // thread until that shell exits.
            process = Runtime.getRuntime().exec("su");
            DataOutputStream dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes("kill -9 " + pid + "\n");
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (process != null) {
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 杀死程序
     */
    public static void killSelf() {
        Log.e("AppUtil", "killSelf: " );
        android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
        System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
    }

    public static String getAppName() {
        appContext.getString(R.string.app_name);
        return appContext.getString(com.risingcabbage.hd.camera.cn.R.string.app_name_yingyongbao);
    }

    public static int getVersionCode() {
        // Stays 0 when the package manager cannot find this package.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = appContext.getPackageManager().
                    getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
	/*******Test or Release*******/

    //获取版本类型
    public static int getVersionType() {
        // Fixed at 2. The predicates below map 0 to release, 1 to test, 2 to debug and 3 to beta,
        // so only isDebugBuild returns true.
        return 2;
    }

    public static boolean isReleaseBuild() {
        return getVersionType() == 0;
    }

    public static boolean isDebugBuild() {
        return getVersionType() == 2;
    }

    public static boolean isTestBuild() {
        return getVersionType() == 1;
    }

    public static boolean isBetaBuild() {
        return getVersionType() == 3;
    }

    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context context){
        if(context==null){
            return null;
        }

        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches on this process's pid. A null list from getRunningAppProcesses throws inside
            // the loop and is caught, so the result is null then, and also when no entry matches.
            for(ActivityManager.RunningAppProcessInfo info: activityManager.getRunningAppProcesses()){
                if(info.pid == android.os.Process.myPid()){
                    return info.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打开应用界面或揭示框
     */
    public static boolean openUrl(Context mContext, String url) {
        try {
            Uri mUri = Uri.parse(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this; failures such as no
            // handler for the URI return false instead of throwing.
            mContext.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转到应用市场
     */
    public static boolean moveToMarket(Context context) {
        String pkg = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String yingyongbao = "com.tencent.android.qqdownloader";
        intent.setPackage(yingyongbao);
        try {
            context.startActivity(intent);
        } catch (Exception ee) {
            ToastUtils.prepare();
            Log.d("AppUtil", "moveToMarket: 没有对应的应用商店");
            ee.printStackTrace();
            intent.setPackage(yingyongbao);
            try {
                // The second attempt reuses the same intent. If it also fails, the store's web
                // page is opened through openUrl, and the method returns true whatever happened.
                context.startActivity(intent);
            } catch (Exception e1) {
                Log.d("AppUtil", "moveToMarket: 跳应用宝也失败,打开浏览器-应用宝地址");
                e1.printStackTrace();
                openUrl(context, "https://sj.qq.com/appdetail/com.risingcabbage.hd.camera.cn");
            }
        }
        return true;
    }
}
