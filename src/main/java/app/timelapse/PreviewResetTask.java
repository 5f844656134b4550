/*
 * Timer task that, on the main thread, sets the host's camera controller to mode 2 and refreshes
 * its preview.
 */
package app.timelapse;

import app.util.ThreadUtils;

import java.util.TimerTask;

public class PreviewResetTask extends TimerTask {

    public final TimeLapseHost host;

    public PreviewResetTask(TimeLapseHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        ThreadUtils.runOnMainThreadDelayed(this::resetPreview, 0L);
    }

    public void resetPreview() {
        // The controller is checked when the posted call runs, so one cleared in the meantime is
        // skipped.
        if (this.host.cameraController != null) {
            this.host.cameraController.mode = 2;
            this.host.cameraController.refreshPreview(true, false);
        }
    }
}
