/*
 * Vibrates the device for a given duration through a lazily fetched system Vibrator that is cached
 * in a static field.
 */
package app.util;

import android.content.Context;
import android.os.Vibrator;

import com.prilaren.procamera.App;

public class VibratorHelper {

    public static long[] vibratePattern = new long[]{0, 50};

    public static Vibrator vibrator;

    public static void vibrate(long duration) {
        // A null service result leaves the field null, so the lookup is retried on the next call
        // and vibration is skipped meanwhile.
        if (vibrator == null) {
            vibrator = (Vibrator) App.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.vibrate(duration);
        }
    }

}
