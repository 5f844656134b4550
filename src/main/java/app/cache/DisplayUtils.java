/*
 * Reads screen dimensions through the window manager and the status bar height from system
 * resources, caching only the width after its first successful read.
 */
package app.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtils {
    /**
     * Copied once when the class initializes, so AppContextHolder.appContext must be set before
     * any member here is first touched.
     */
    public static final Context context = AppContextHolder.appContext;
    public static int cachedWidth;

    public static int getRealHeight() {
        Point realSize = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(realSize);
        return realSize.y;
    }

    public static int getWidth() {
        // Zero marks the width as unread; if the window manager is missing the metrics stay at
        // zero, so the next call reads again.
        if (cachedWidth == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            cachedWidth = displayMetrics.widthPixels;
        }
        return cachedWidth;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
