/*
 * Static helpers that convert dp to pixels and read the screen size and view positions. All of
 * them go through the application context, which is captured once from App.appContext when the
 * class loads.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.prilaren.procamera.App;

public final class ScreenUtils {

    public static final Context appContext = App.appContext;
    public static int screenWidth;


    /**
     * dp 转 px
     */
    public static int dpToPx(float dip) {
        float density = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 获取控件位置
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 获取应用所在屏幕的高度
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize gives the full display height, including the areas used by system bars.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 获取应用所在屏幕的宽度
     */
    public static int getScreenWidth() {
        // Zero marks the width as not yet read, and the value is cached after the first read. If
        // no WindowManager was available it stays zero, so the next call tries again.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }
}
