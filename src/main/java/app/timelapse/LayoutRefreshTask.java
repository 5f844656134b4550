/*
 * Timer task that posts the layout's hidePanels call to the main thread, because Timer runs tasks
 * on its own background thread.
 */
package app.timelapse;

import com.prilaren.procamera.function.timelapse.TimeLapsLayout;

import app.util.ThreadUtils;

import java.util.TimerTask;

public class LayoutRefreshTask extends TimerTask {

    public final TimeLapsLayout layout;

    public LayoutRefreshTask(TimeLapsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ThreadUtils.runOnMainThreadDelayed(() -> {
            layout.hidePanels();
        }, 0L);
    }
}
