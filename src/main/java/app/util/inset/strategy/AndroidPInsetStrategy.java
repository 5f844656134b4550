/*
 * Runs on API 28 and later. apply lets the window extend into the cutout on short edges, then
 * posts a read of the root window insets to the decor view. The callback gets the result once the
 * view is attached.
 */
package app.util.inset.strategy;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.cache.DisplayUtils;
import app.util.inset.base.InsetCallback;
import app.util.inset.base.InsetResultCallback;
import app.util.inset.base.InsetStrategy;

/**
 * API 28+: reads the display cutout from the window insets once the decor view is attached.
 */
public class AndroidPInsetStrategy implements InsetStrategy {

    @Override
    public void apply(Activity activity, InsetResultCallback callback) {
        // Returns before the window attributes are touched, so a null callback leaves the window
        // unchanged.
        if (callback == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // With SHORT_EDGES the content can draw under the cutout, so the top inset must be
        // measured and not assumed.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
        View decorView = activity.getWindow().getDecorView();
        // Posting defers the read until the decor view is attached; before that,
        // getRootWindowInsets returns null.
        decorView.post(() -> callback.onResult(readInset(activity, decorView)));
    }

    public InsetCallback readInset(Activity activity, View decorView) {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
        WindowInsets insets = decorView.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return new InsetCallback(false, statusBarHeight);
        }
        // Takes the larger value, for example a 24 px status bar and a 32 px cutout safe inset
        // give 32.
        return new InsetCallback(true, Math.max(statusBarHeight, cutout.getSafeInsetTop()));
    }
}
