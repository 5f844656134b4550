/*
 * Shows plain and custom-layout toasts. Plain toasts go through ShowToastTextTask and
 * ShowToastResTask, which share the static toast field. Custom toasts are inflated views kept in
 * customToast, and each new one cancels the previous one. Most entry points post their work
 * through ThreadUtils so they can be called from any thread, but showCustomToast does not.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

public class ToastUtils {

    public static final Context appContext = App.appContext;
    public static Toast toast;
    public static Toast customToast;

    public static void prepare() {
    }

    /**
     * Inflates R.layout.toast_custom, which must contain R.id.tv_message for the showCenter
     * methods.
     */
    public static Toast createCustomToast() {
        Toast toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
        View view = View.inflate(appContext, R.layout.toast_custom, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * Must run on the main thread. layoutRes needs a TextView with id tv_message; otherwise the
     * resulting exception is caught and only printed. The CENTER gravity set while building the
     * toast is replaced by BOTTOM, with a y offset of bottomMarginDp converted to pixels.
     */
    public static void showCustomToast(@LayoutRes int layoutRes, CharSequence msg, int duration, int bottomMarginDp) {
        try {
            if (customToast != null) {
                customToast.cancel();
            }
            Toast toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            View view = View.inflate(appContext, layoutRes, null);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            customToast = toast;

            TextView tvMessage = customToast.getView().findViewById(R.id.tv_message);
            tvMessage.setText(msg);
            customToast.setDuration(duration);
            customToast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.dpToPx(bottomMarginDp));
            customToast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showToastRes(int stringRes) {
        ShowToastResTask r = new ShowToastResTask(Toast.LENGTH_SHORT, stringRes);
        // Uses the resource task, which cancels and recreates the shared toast rather than
        // updating it.
        ThreadUtils.runOnMainThreadDelayed(r, 0);
    }

    public static void showToast(CharSequence msg) {
        ShowToastTextTask r = new ShowToastTextTask(Toast.LENGTH_SHORT, msg);
        ThreadUtils.runOnMainThreadDelayed(r, 0);
    }

    public static void showCenterToastRes(final int textId) {
        Runnable r = () -> {
            try {
                if (customToast != null) {
                    customToast.cancel();
                }
                customToast = createCustomToast();
                TextView tvMessage = customToast.getView().findViewById(R.id.tv_message);
                tvMessage.setText(textId);
                customToast.setDuration(Toast.LENGTH_SHORT);
                // This BOTTOM gravity replaces the CENTER set in createCustomToast, so the toast
                // shows 100dp above the bottom edge.
                customToast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.dpToPx(100));
                customToast.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        };
        ThreadUtils.runOnMainThreadDelayed(r, 0);
    }

    public static void showCenterToast(CharSequence text) {
        Runnable r = () -> {
            try {
                if (customToast != null) {
                    customToast.cancel();
                }
                customToast = createCustomToast();
                TextView tvMessage = customToast.getView().findViewById(R.id.tv_message);
                tvMessage.setText(text);
                customToast.setDuration(Toast.LENGTH_SHORT);
                customToast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.dpToPx(100));
                customToast.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        };
        ThreadUtils.runOnMainThreadDelayed(r, 0);
    }

    public static void showCustomToastDelayed(CharSequence msg, @LayoutRes int layoutRes, int duration, int bottomMarginDp) {
        // Posts with zero delay, so the toast is built inline when already on the main thread and
        // queued otherwise.
        Runnable r = () -> showCustomToast(layoutRes, msg, duration, bottomMarginDp);
        ThreadUtils.runOnMainThreadDelayed(r, 0);
    }
}
