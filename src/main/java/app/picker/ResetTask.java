/*
 * Timer task that posts work to the main thread: if the controller is still running, it clears the
 * flag and calls AppHolder.onTimerElapsed.
 */
package app.picker;

import app.util.ThreadUtils;

import java.util.TimerTask;

public class ResetTask extends TimerTask {

    public final PlaybackController controller;

    public ResetTask(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ThreadUtils.runOnMainThreadDelayed(() -> {
            // The flag is checked when the posted call runs, so a stop that clears running first
            // suppresses the callback.
            if (controller.running) {
                controller.running = false;
                controller.appState.onTimerElapsed();
            }
        }, 0L);
    }
}
