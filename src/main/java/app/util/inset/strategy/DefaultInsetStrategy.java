package app.util.inset.strategy;

import android.app.Activity;

import app.cache.DisplayUtils;
import app.util.inset.base.InsetCallback;
import app.util.inset.base.InsetResultCallback;
import app.util.inset.base.InsetStrategy;

/**
 * No cutout: the inset is the status bar.
 */
public class DefaultInsetStrategy implements InsetStrategy {

    public boolean hasCutout(Activity activity) {
        return false;
    }

    @Override
    public void apply(Activity activity, InsetResultCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onResult(new InsetCallback(hasCutout(activity), DisplayUtils.getStatusBarHeight(activity)));
    }
}
