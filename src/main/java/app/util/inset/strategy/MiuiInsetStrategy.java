package app.util.inset.strategy;

import android.app.Activity;

import app.util.inset.rom.SystemProperties;

public class MiuiInsetStrategy extends DefaultInsetStrategy {

    @Override
    public boolean hasCutout(Activity activity) {
        return "1".equals(SystemProperties.getInstance().get("ro.miui.notch"));
    }
}
