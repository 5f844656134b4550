/*
 * Wraps a MainActivity so that startTimeLapseIfReady runs whenever this Runnable is executed, on
 * whichever thread runs it.
 */
package app;

import com.prilaren.procamera.MainActivity;

public final class ActivityUpdateRunnable implements Runnable {

    public final MainActivity activity;

    public ActivityUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.startTimeLapseIfReady();
    }
}
