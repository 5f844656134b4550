package app.util.inset.strategy;

import android.app.Activity;

import java.lang.reflect.Method;

public class VivoInsetStrategy extends DefaultInsetStrategy {
    private static final int NOTCH_IN_SCREEN = 0x20;

    @Override
    public boolean hasCutout(Activity activity) {
        try {
            Class<?> clazz = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method method = clazz.getMethod("isFeatureSupport", int.class);
            return (Boolean) method.invoke(null, NOTCH_IN_SCREEN);
        } catch (Throwable e) {
            return false;
        }
    }
}
