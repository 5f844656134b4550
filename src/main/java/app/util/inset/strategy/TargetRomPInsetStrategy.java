package app.util.inset.strategy;

import android.app.Activity;
import android.view.View;

import app.util.inset.base.InsetCallback;

/**
 * The target ROM on API 28+: the platform cutout, or the ROM's own check when it reports none.
 */
public class TargetRomPInsetStrategy extends AndroidPInsetStrategy {

    @Override
    public InsetCallback readInset(Activity activity, View decorView) {
        InsetCallback result = super.readInset(activity, decorView);
        if (!result.hasCutout) {
            result.hasCutout = new TargetRomInsetStrategy().hasCutout(activity);
        }
        return result;
    }
}
