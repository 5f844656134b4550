package app.util.inset.strategy;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

public class SamsungInsetStrategy extends DefaultInsetStrategy {

    @Override
    public boolean hasCutout(Activity activity) {
        try {
            Resources res = activity.getResources();
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            return resId > 0 && !TextUtils.isEmpty(res.getString(resId));
        } catch (Exception e) {
            return false;
        }
    }
}
