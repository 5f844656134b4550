/*
 * Holds a running flag and a Timer, which ResetTask reads and clears, plus the shared AppHolder;
 * Holder gives one process-wide instance.
 */
package app.picker;

import app.AppHolder;

import java.util.Timer;

public class PlaybackController {

    public boolean running = false;

    public Timer timer;

    public final AppHolder appState = AppHolder.Holder.instance;

    public PlaybackController(ResetTask resetTask) {
    }

    public static class Holder {
        public static final PlaybackController instance = new PlaybackController(null);
    }
}
