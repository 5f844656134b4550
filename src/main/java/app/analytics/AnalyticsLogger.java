/*
 * Logs one event for the debug view when enabled. If the debugger is in debug mode and both the
 * version and the name are non-empty, it queues a version-record task and then, if event recording
 * is on, an event-record task on the single executor.
 */
package app.analytics;

import android.text.TextUtils;

public class AnalyticsLogger {
    public static boolean enabled;

    public static void logEvent(String prefix, String eventName, String version) {
        if (!enabled) {
            return;
        }
        AnalyticsDebugger tracker = AnalyticsDebugger.getInstance();
        if (!TextUtils.isEmpty(prefix)) {
            // Example: prefix "home" and name "click" give "home_click".
            eventName = prefix + "_" + eventName;
        }
        if (tracker.debugEnabled && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(eventName)) {
            tracker.executor.execute(new RecordVersionTask(tracker, version, eventName));
        }
        if (tracker.debugEnabled && tracker.eventRecordingEnabled && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(eventName)) {
            tracker.executor.execute(new RecordEventTask(tracker, version, eventName));
        }
    }


}
