/*
 * Records one logged event with its version and time, then broadcasts it and may flush. An event
 * that matches a watched version event is recorded every time. Any other event is recorded only
 * the first time its name is seen since start().
 */
package app.analytics;

import android.util.Log;

import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;

public class RecordEventTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final String version;
    public final String event;

    public RecordEventTask(AnalyticsDebugger tracker, String version, String event) {
        this.tracker = tracker;
        this.version = version;
        this.event = event;
    }

    @Override
    public void run() {
        boolean active = false;
        synchronized (tracker) {
            for (VersionEvent item : tracker.versionEvents) {
                // Watched means the same version and the same event name in versionEvents; the
                // lock is the one that addEvent and addEvents hold.
                if (version.equals(item.version) && event.equals(item.event)) {
                    active = true;
                    break;
                }
            }
        }
        if (!active) {
            // Events not marked active are only recorded once.
            boolean sent = false;
            synchronized (tracker) {
                if (tracker.sentEvents != null) {
                    // The map is keyed by name only, so "login" logged under a second version is
                    // skipped as well; with a null map nothing is skipped.
                    if (tracker.sentEvents.get(event) != null) {
                        sent = true;
                    } else {
                        tracker.sentEvents.put(event, Boolean.TRUE);
                    }
                }
            }
            if (sent) {
                return;
            }
        }
        EventRecord eventRecord = new EventRecord();
        eventRecord.event = event;
        eventRecord.version = version;
        eventRecord.recordTime = System.currentTimeMillis();
        tracker.eventRecords.add(eventRecord);

        tracker.broadcastEvent(event);

        if (AnalyticsDebugger.shouldFlush(tracker)) {
            tracker.flush();
        }
        Log.e("i", "run: event record --> " + event + " " + version);
    }
}
