/*
 * Adds the logged event to the record for its version. It creates and appends that record when no
 * record has the same non-empty version, then flushes if the ten-second window allows.
 */
package app.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

public class RecordVersionTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final String version;
    public final String event;

    public RecordVersionTask(AnalyticsDebugger tracker, String version, String event) {
        this.tracker = tracker;
        this.version = version;
        this.event = event;
    }

    @Override
    public void run() {
        VersionRecord record = null;
        for (VersionRecord versionRecord : tracker.versionRecords) {
            if (!TextUtils.isEmpty(versionRecord.version) && versionRecord.version.equals(version)) {
                record = versionRecord;
                break;
            }
        }
        if (record == null) {
            record = new VersionRecord();
            record.version = version;
            tracker.versionRecords.add(record);
        }
        record.addEvent(event);

        // logEvent queues this task before RecordEventTask. When this task is allowed to flush,
        // the flush runs after the event is recorded, and that task's own check fails within the
        // same window.
        if (AnalyticsDebugger.shouldFlush(tracker)) {
            tracker.flush();
        }
        Log.e("i", "run: version record --> " + event + " " + version);
    }
}
