/*
 * Sorts the shared version records in place with the version comparator, so later readers of index
 * 0 such as ActivateEventsTask see that order. It then returns the live list.
 */
package app.analytics;

import java.util.Collections;

public class SortVersionsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final ResultCallback callback;

    public SortVersionsTask(AnalyticsDebugger tracker, ResultCallback callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (tracker.versionRecords != null) {
            Collections.sort(tracker.versionRecords, tracker.versionComparator);
        }
        if (callback != null) {
            callback.onResult(tracker.versionRecords);
        }
    }
}
