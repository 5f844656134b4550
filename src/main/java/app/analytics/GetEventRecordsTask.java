/*
 * Gives the callback a snapshot of the recorded events, newest first, or an empty list when none
 * have been loaded.
 */
package app.analytics;

import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetEventRecordsTask implements Runnable {

    public final AnalyticsDebugger tracker;
    public final ResultCallback callback;
    public GetEventRecordsTask(AnalyticsDebugger tracker, ResultCallback callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<EventRecord> list;
        if (tracker.eventRecords != null) {
            // RecordEventTask appends, so reversing the copy puts the latest event first; the copy
            // also keeps later appends out of the caller's list.
            list = new ArrayList<>(tracker.eventRecords);
            Collections.reverse(list);
        } else {
            list = new ArrayList<>(1);
        }
        if (callback != null) {
            callback.onResult(list);
        }
    }
}
