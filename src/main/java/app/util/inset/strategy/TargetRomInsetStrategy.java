package app.util.inset.strategy;

import android.app.Activity;

import java.lang.reflect.Method;

public class TargetRomInsetStrategy extends DefaultInsetStrategy {

    @Override
    public boolean hasCutout(Activity activity) {
        try {
            Class<?> clazz = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clazz.getMethod("hasNotchInScreen");
            return (Boolean) method.invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }
}
