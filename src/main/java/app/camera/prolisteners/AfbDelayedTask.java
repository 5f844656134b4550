/*
 * Timer task for one AFBLayout. When the timer fires, run hands the panel hide to ThreadUtils for
 * the main thread with zero delay, rather than running it on the timer's own thread.
 */
package app.camera.prolisteners;

import com.prilaren.procamera.function.promode.afb.AFBLayout;

import app.util.ThreadUtils;

import java.util.TimerTask;

public class AfbDelayedTask extends TimerTask {
    public final AFBLayout layout;

    public AfbDelayedTask(AFBLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 在主线程隐藏面板
        ThreadUtils.runOnMainThreadDelayed(() -> {
            AFBLayout.hidePanel(layout);
        }, 0L);
    }

}
