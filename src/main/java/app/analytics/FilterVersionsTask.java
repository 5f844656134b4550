/*
 * Picks the version records whose version equals one of the given names and returns them sorted by
 * the version comparator. A null record list or an empty name list returns the live list
 * unfiltered.
 */
package app.analytics;

import android.text.TextUtils;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterVersionsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final List versionNames;
    public final ResultCallback callback;

    public FilterVersionsTask(AnalyticsDebugger tracker, List versionNames, ResultCallback callback) {
        this.tracker = tracker;
        this.versionNames = versionNames;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (tracker.versionRecords == null) {
            if (callback != null) {
                callback.onResult(tracker.versionRecords);
            }
            return;
        }
        if (this.versionNames == null || this.versionNames.size() == 0) {
            if (callback != null) {
                callback.onResult(tracker.versionRecords);
            }
            return;
        }
        List<VersionRecord> list = new ArrayList<>();
        // Entries must be Strings. The matched records are the original objects rather than
        // copies, and a name listed twice adds its record twice.
        for (Object item : this.versionNames) {
            for (VersionRecord record : tracker.versionRecords) {
                // Empty names match nothing.
                if (!TextUtils.isEmpty((String) item) && ((String) item).equals(record.version)) {
                    list.add(record);
                }
            }
        }
        Collections.sort(list, tracker.versionComparator);
        if (callback != null) {
            callback.onResult(list);
        }
    }
}
