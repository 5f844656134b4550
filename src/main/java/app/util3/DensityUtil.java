/*
 * Converts dp to px using AppUtils.appContext's density and rounding half up, so 10 dp at 2.75
 * gives 28.
 */
package app.util3;

import android.content.Context;

import app.util2.AppUtils;

public class DensityUtil {
    public static int dpToPx(float dp) {
        Context context = AppUtils.appContext;
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
