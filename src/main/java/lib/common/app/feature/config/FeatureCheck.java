package lib.common.app.feature.config;

import app.mode.effect.EffectSupport;

/**
 * Whether the photo effects behind low light can run on this device.
 */
public class FeatureCheck {
    public static boolean isEnabled() {
        return EffectSupport.isSupported();
    }
}
