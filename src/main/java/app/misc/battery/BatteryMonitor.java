/*
 * Shared battery watcher. dispatchState combines a fresh level reading with the charging flag that
 * BatteryReceiver keeps, and tells a set listener the result. startPolling repeats that check on a
 * timer.
 */
package app.misc.battery;

import android.content.BroadcastReceiver;

import app.camera.ValueCallback;
import app.util.RunnableTimerTask;

import java.util.Timer;

public class BatteryMonitor {

    public static final BatteryMonitor sharedInstance = new BatteryMonitor();

    public static float LOW_THRESHOLD = 0.1f;

    public boolean charging;

    public BatteryInfo.BatteryStatus lastStatus;

    public ValueCallback<Boolean> listener;

    public boolean sampling = false;

    public BroadcastReceiver receiver;
    public boolean receiverRegistered = false;

    public Timer timer = new Timer();

    // reads the current battery state and tells the listener whether it is low and not charging
    public final void dispatchState() {
        lastStatus = BatteryInfo.readStatus();
        // Uses the receiver-maintained flag, not lastStatus.charging; a level of 0.08 while
        // unplugged reports true.
        boolean low = !charging && lastStatus.level < 0.1f;
        if (listener != null) {
            listener.accept(low);
        }
    }

    public void startPolling() {
        sampling = false;

        // A cancelled Timer cannot take new tasks, so the old one is stopped and replaced.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // The first run comes after 50 ms, then the check repeats with a 60 ms delay between runs.
        timer.schedule(new RunnableTimerTask(this::dispatchState), 50, 60);
    }

}
