package app.util.inset.rom;

import android.text.TextUtils;

public class RomChecker {
    public static volatile RomChecker instance;

    /**
     * The ROM with its own cutout API (EMUI).
     */
    public boolean isTargetRom() {
        return !TextUtils.isEmpty(SystemProperties.getInstance().get("ro.build.version.emui"));
    }
}
