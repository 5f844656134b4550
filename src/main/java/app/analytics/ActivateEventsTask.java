/*
 * Runs against the first version record only: if there is one with a non-null event list, it calls
 * activeEvents(true) on it and passes that list to the singleton debugger's addEvents. It then
 * reports true to the callback either way, unless the weakly held callback has already been
 * collected.
 */
package app.analytics;

import java.lang.ref.WeakReference;

public class ActivateEventsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final WeakReference callbackRef;

    public ActivateEventsTask(AnalyticsDebugger tracker, WeakReference callbackRef) {
        this.tracker = tracker;
        this.callbackRef = callbackRef;
    }

    @Override
    public void run() {
        if (tracker.versionRecords != null && tracker.versionRecords.size() > 0) {
            if (tracker.versionRecords.get(0).eventList != null) {
                tracker.versionRecords.get(0).activeEvents(true);
                AnalyticsDebugger.SingletonHolder.instance.addEvents(tracker.versionRecords.get(0).eventList);

            }
        }
        if (callbackRef != null && callbackRef.get() != null) {
            ((ResultCallback) callbackRef.get()).onResult(true);
        }
    }
}
