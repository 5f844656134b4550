/*
 * Wraps a MainActivity so that its preview layout update runs whenever this Runnable is executed,
 * on whichever thread runs it.
 */
package app;

import com.prilaren.procamera.MainActivity;

public final class ActivityTaskRunnable implements Runnable {

    public final MainActivity activity;

    public ActivityTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.updatePreviewLayout();
    }
}
