/*
 * Updates the monitor's charging flag on power connect or disconnect broadcasts. For every
 * received action it then has the monitor re-evaluate and notify its listener.
 */
package app.misc.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {

    public final BatteryMonitor monitor;

    public BatteryReceiver(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (s.equals(Intent.ACTION_POWER_CONNECTED)) {
            monitor.charging = true;
        } else if (s.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            monitor.charging = false;
        }
        // Runs after the flag update so the listener sees the new state.
        monitor.dispatchState();
    }
}
