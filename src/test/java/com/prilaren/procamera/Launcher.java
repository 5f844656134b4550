/*
 * Tests call Launcher.launch to reach the screen the program finally settles on after start-up. It
 * resolves the launcher intent to an activity class and builds it. Then it repeatedly runs looper
 * time and builds whatever activity the current one started, returning the last one built.
 */
package com.prilaren.procamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

/**
 * Starts the program as the launcher does: the manifest's MAIN/LAUNCHER activity, then every
 * activity it starts in turn, until the screens settle.
 */
public final class Launcher {

    private Launcher() {
    }

    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // Takes the first match; a manifest with no launcher activity makes get(0) throw
        // IndexOutOfBoundsException.
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        Activity activity = start(launcher, intent);
        // At most ten hops, each after five seconds of looper time. The loop stops early when
        // nothing was started or the intent names no component.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(Class.forName(next.getComponent().getClassName()), next);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * The class comes from the manifest or an intent and is only assumed to be an activity; the
     * cast is unchecked, so a wrong type fails when the activity is built.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> type, Intent intent) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent);
        return controller.setup().get();
    }
}
