/*
 * Removes from the watched events the first entry that equalsObj matches to the given event. The
 * loop stops after one removal, so any further equal entries stay.
 */
package app.analytics;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

public class RemoveEventTask implements Runnable {
    public final AnalyticsDebugger tracker;
    public final VersionEvent tevent;

    public RemoveEventTask(AnalyticsDebugger tracker, VersionEvent tevent) {
        this.tracker = tracker;
        this.tevent = tevent;
    }

    @Override
    public void run() {
        Iterator<VersionEvent> iterator = tracker.versionEvents.iterator();
        while (iterator.hasNext()) {
            VersionEvent item = iterator.next();
            if (tevent.equalsObj(item)) {
                iterator.remove();
                break;
            }
        }
    }
}
