/*
 * Removes every watched event whose version equals the given version. It goes through the iterator
 * so the list can shrink while it is walked. The version must not be null.
 */
package app.analytics;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

public class RemoveVersionEventsTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final String tversion;

    public RemoveVersionEventsTask(AnalyticsDebugger tracker, String tversion) {
        this.tracker = tracker;
        this.tversion = tversion;
    }

    @Override
    public void run() {
        Iterator<VersionEvent> iterator = tracker.versionEvents.iterator();
        while (iterator.hasNext()) {
            VersionEvent item = iterator.next();
            if (tversion.equals(item.version)) {
                iterator.remove();
            }
        }
    }
}
