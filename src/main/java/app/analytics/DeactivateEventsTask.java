/*
 * Calls activeEvents(false) on every version record, then reports true to the callback through its
 * weak reference. If the records are null, it only reports. If the callback has already been
 * collected, nothing is reported.
 */
package app.analytics;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.lang.ref.WeakReference;

public class DeactivateEventsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final WeakReference callbackRef;

    public DeactivateEventsTask(AnalyticsDebugger tracker, WeakReference callbackRef) {
        this.tracker = tracker;
        this.callbackRef = callbackRef;
    }

    @Override
    public void run() {
        if (tracker.versionRecords != null) {
            for (VersionRecord item : tracker.versionRecords) {
                item.activeEvents(false);
            }
        }
        if (callbackRef != null && callbackRef.get() != null) {
            ((ResultCallback) callbackRef.get()).onResult(true);
        }
    }
}
