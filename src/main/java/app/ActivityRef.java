/*
 * Pairs a MainActivity with a readiness flag and a timestamp, both left for callers to set.
 */
package app;

import com.prilaren.procamera.MainActivity;

public class ActivityRef {

    public final MainActivity activity;

    public boolean ready;

    public long timestamp;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}
