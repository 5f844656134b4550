/*
 * Empties the recorded events, queues a flush that writes the empty list, and broadcasts an empty
 * display string.
 */
package app.analytics;

public class ClearRecordsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public ClearRecordsTask(AnalyticsDebugger tracker) {
        this.tracker = tracker;
    }
    @Override
    public void run() {
        tracker.eventRecords.clear();
        tracker.flush();
        tracker.broadcastEvent("");
    }
}
