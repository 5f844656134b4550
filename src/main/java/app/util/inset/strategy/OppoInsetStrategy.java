package app.util.inset.strategy;

import android.app.Activity;

public class OppoInsetStrategy extends DefaultInsetStrategy {

    @Override
    public boolean hasCutout(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
