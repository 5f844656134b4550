/*
 * Searches the version records for events whose name contains the keyword and returns copies that
 * hold only the matches, sorted with the debugger's version comparator. Versions with no matching
 * event are left out, and the original records are not changed.
 */
package app.analytics;

import android.text.TextUtils;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterEventsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final String keyword;
    public final ResultCallback callback;

    public FilterEventsTask(AnalyticsDebugger tracker, String keyword, ResultCallback callback) {
        this.tracker = tracker;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null record list or an empty keyword returns the live, unsorted list itself rather
        // than a filtered copy.
        if (tracker.versionRecords == null || TextUtils.isEmpty(this.keyword)) {
            if (callback != null) {
                callback.onResult(tracker.versionRecords);
            }
            return;
        }
        List<VersionRecord> list = new ArrayList<>();
        for (VersionRecord record : tracker.versionRecords) {
            if (record.eventList == null) {
                continue;
            }
            VersionRecord versionRecord = null;
            for (VersionEvent versionEvent : record.eventList) {
                if (!TextUtils.isEmpty(versionEvent.event) && versionEvent.event.contains(this.keyword)) {
                    // The copy is made on the first match only, so each version appears once.
                    // Example: events "pay_ok" and "home" with keyword "pay" give a copy holding
                    // just "pay_ok"; the match is case-sensitive.
                    if (versionRecord == null) {
                        versionRecord = new VersionRecord();
                        versionRecord.version = record.version;
                        list.add(versionRecord);
                    }
                    versionRecord.addEvent(versionEvent);
                }
            }
        }
        Collections.sort(list, tracker.versionComparator);
        if (callback != null) {
            callback.onResult(list);
        }
    }
}
