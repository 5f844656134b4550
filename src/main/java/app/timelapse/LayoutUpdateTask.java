/*
 * Timer task that hands the layout to TimeLapsLayout.postCountdown on each run, without switching
 * threads itself.
 */
package app.timelapse;

import com.prilaren.procamera.function.timelapse.TimeLapsLayout;

import java.util.TimerTask;

public class LayoutUpdateTask extends TimerTask {

    public final TimeLapsLayout layout;

    public LayoutUpdateTask(TimeLapsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        TimeLapsLayout.postCountdown(layout);
    }
}
