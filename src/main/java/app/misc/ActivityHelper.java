/*
 * Keeps a weak reference to the activity that is currently resumed. It is set on resume and
 * cleared on pause, so other code can reach the foreground activity without keeping it alive. All
 * other lifecycle events are ignored.
 */
package app.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the resumed activity; register INSTANCE with Application.registerActivityLifecycleCallbacks.
 */
public class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    public static final ActivityHelper INSTANCE = new ActivityHelper();

    public WeakReference<Activity> resumedActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the reference only when the pausing activity is the stored one, so a late pause
        // of an older activity cannot wipe the reference to a newer activity that has already
        // resumed.
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
