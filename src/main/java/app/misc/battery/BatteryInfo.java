/*
 * Reads a one-off battery snapshot: the level as a 0 to 1 fraction, and whether a power source is
 * attached.
 */
package app.misc.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.prilaren.procamera.App;

public class BatteryInfo {

    public static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public static BatteryStatus readStatus() {
        // A null receiver registers nothing and returns the current sticky battery broadcast.
        Intent intent = App.appContext.registerReceiver(null, batteryFilter);

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, a level of 45 and a scale of 100 give 0.45.
        float f = level / (float) scale;

        int pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Any plug type counts as charging. A missing extra gives -1, which also reads as
        // charging.
        boolean charg = pluged != 0;

        return new BatteryStatus(f, charg);
    }

    public static class BatteryStatus {

        public float level; // 0~1
        public boolean charging;

        public BatteryStatus(float level, boolean charging) {
            this.level = level;
            this.charging = charging;
        }
    }

}
