/*
 * Sorts the device into levels by total memory and caches a one-time support check, plus a minimum
 * rank that ConfigManager can overwrite from the server config. getLevel computes its value on the
 * first call and caches it in level, so later changes to overrideLevel do not alter it.
 */
package app.billing;

import com.prilaren.procamera.App;

import app.util2.AppUtils;
import app.device.DeviceUtils;

public class DeviceTier {
    public static DeviceTier instance;

    /**
     * Filled by the first checkDevice call; later calls return the cached DeviceUtils result.
     */
    public static boolean supported;
    public static boolean hasChecked;
    public static int minRank = 2;
    public int level = -1;
    public int overrideLevel = -1;

    public static DeviceTier getInstance() {
        if (instance == null) {
            synchronized (DeviceTier.class) {
                if (instance == null) {
                    instance = new DeviceTier();
                }
            }
        }
        return instance;
    }

    public static boolean isSupported() {
        if (!checkDevice()) {
            return false;
        }
        // Level 2 is the lowest bucket, so only devices for which getLevel returns 0 or 1 pass.
        return getInstance().getLevel() != 2;
    }

    /**
     * The device check also sets overrideLevel from the CPU rank, so rank checks run it first.
     */
    public static boolean checkDevice() {
        if (!hasChecked) {
            supported = DeviceUtils.isSupported(App.appContext);
            hasChecked = true;
        }
        return supported;
    }

    public boolean isMidTier() {
        checkDevice();
        return overrideLevel == 1 || overrideLevel == 2 || overrideLevel == 3;
    }

    public boolean isWithinMinRank() {
        checkDevice();
        // With minRank 2 this accepts overrideLevel 1 or 2. The initial -1 fails both this check
        // and isMidTier.
        return overrideLevel >= 1 && overrideLevel <= minRank;
    }

    public int getLevel() {
        if (level == -1) {
            // 按总内存大小分级
            long mem = AppUtils.getTotalMemory();
            // Converts bytes to GiB. Example: 8,589,934,592 bytes gives 8.0 and level 0, and 6.5
            // gives level 1. Anything below 6, or any overrideLevel above 2, stays at level 2.
            float memG = mem / 1024f / 1024f / 1024f;
            level = 2;
            if (overrideLevel <= 2) {
                if (memG >= 8) {
                    level = 0;
                } else if (memG >= 6) {
                    level = 1;
                }
            }
        }
        return level;
    }

}
