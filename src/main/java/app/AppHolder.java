package app;

import com.prilaren.procamera.MainActivity;

import app.camera2.CameraController;

import java.util.EnumSet;
import java.util.Set;

/**
 * App-wide state around the camera activity.
 */
public class AppHolder {
    public MainActivity activity;
    public CameraController captureController;
    public boolean highSpeedVideo;
    public final Set<PhotoMode> restrictedPhotoModes = EnumSet.noneOf(PhotoMode.class);

    public enum PhotoMode {
        DRO
    }

    public static class Holder {
        public static final AppHolder instance = new AppHolder();
    }

    public boolean getVideoKeyMode() {
        return highSpeedVideo;
    }

    public boolean isPhotoModeRestricted(PhotoMode mode) {
        return restrictedPhotoModes.contains(mode);
    }

    /**
     * Tick of the toast and playback timers; nothing is pending on it yet.
     */
    public void onTimerElapsed() {
    }
}
