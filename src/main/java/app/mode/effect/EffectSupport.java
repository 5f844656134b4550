package app.mode.effect;

import com.prilaren.procamera.App;

import app.device.DeviceUtils;

/**
 * Photo effects (low light and the like) run on devices that pass the device check.
 */
public class EffectSupport {
    public static boolean isSupported() {
        return DeviceUtils.isSupported(App.appContext);
    }
}
