/*
 * Lets a Timer schedule work by handing the runnable to ThreadUtils.runOnMainThreadDelayed with a
 * 0 ms delay instead of running it on the Timer's own thread.
 */
package app.util;

import java.util.TimerTask;

public class RunnableTimerTask extends TimerTask {

    public final Runnable runnable;

    public RunnableTimerTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        ThreadUtils.runOnMainThreadDelayed(runnable, 0L);
    }
}
