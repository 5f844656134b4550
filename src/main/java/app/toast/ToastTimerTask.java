/*
 * Timer task that, on the main thread, calls AppHolder.onTimerElapsed through the helper while its
 * running flag is set. Unlike ResetTask, it leaves the flag set afterwards.
 */
package app.toast;

import app.util.ThreadUtils;

import java.util.TimerTask;

public class ToastTimerTask extends TimerTask {

    public final ToastHelper toastHelper;

    public ToastTimerTask(ToastHelper helper) {
        this.toastHelper = helper;
    }

    @Override
    public void run() {
        ThreadUtils.runOnMainThreadDelayed(() -> {
            if (toastHelper.running) {
                toastHelper.activityHolder.onTimerElapsed();
            }
        }, 0L);
    }
}
