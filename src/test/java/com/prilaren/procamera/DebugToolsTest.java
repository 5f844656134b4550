/*
 * Robolectric tests that drive the camera screen into the settings screen's hidden debug menu and
 * check the two debug screens it opens: the analytics event viewer and the crash browser. Before
 * each test, Launcher starts the program and returns the activity it ends on. openFromDebugMenu
 * then follows each started intent by building the activity it names. The event test also reads
 * the AnalyticsDebugger singleton's watched-event list while holding the debugger's monitor. It
 * flushes and restarts the debugger to check that a watch holds across runs.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.procamera.activity.SettingActivity;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.analytics.AnalyticsDebugger;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    /**
     * The activity Launcher ends on; the cast throws ClassCastException if the launch chain
     * settles on another screen.
     */
    MainActivity camera;

    @Before
    public void startProgram() throws Exception {
        camera = (MainActivity) Launcher.launch();
    }

    /** Camera screen → settings (logs its click event) → five taps on the version line → a debug menu item. */
    Activity openFromDebugMenu(int item) {
        camera.findViewById(R.id.iv_setting).performClick();
        // Runs up to one second of main-looper work so the click's posted work, including starting
        // settings, is done before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Settings is started for a result, so it appears in the for-result queue; an empty queue
        // makes this dereference throw.
        Intent toSettings = shadowOf(camera).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        // The menu only opens after five taps. With fewer taps, getLatestDialog may return no
        // dialog or an older one.
        for (int i = 0; i < 5; i++) {
            settings.binding.view.performClick();
        }
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(item).performClick();
        // The menu item starts its debug screen from the settings activity, so the intent is read
        // from that activity's shadow.
        Intent next = shadowOf(settings).getNextStartedActivity();
        try {
            // The class is loaded from the intent's component name, so one helper serves every
            // menu item; setup takes the activity through create, start and resume.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than a checked exception the
            // test methods would have to declare.
            throw new AssertionError(e);
        }
    }

    @Test
    public void loggedEventShowsOnEventsScreenAndCanBeWatched() throws Exception {
        EventSelectActivity events = (EventSelectActivity) openFromDebugMenu(R.id.tv_event_debug);
        String settingsClick = "设置页_点击";
        // The settings click logged by openFromDebugMenu must already be listed in the event
        // screen's text.
        waitFor(() -> events.contentView.getText().toString().contains(settingsClick));

        // A watched event is recorded at every send, not only the first time.
        waitFor(() -> events.versionsView.getChildCount() > 1);
        TextView eventRow = null;
        // Keeps the last row whose text ends with the event name; if no row matches, eventRow
        // stays null and the click throws NullPointerException.
        for (int i = 0; i < events.versionsView.getChildCount(); i++) {
            TextView row = (TextView) events.versionsView.getChildAt(i);
            if (row.getText().toString().endsWith(settingsClick)) {
                eventRow = row;
            }
        }
        eventRow.performClick();
        AnalyticsDebugger debugger = AnalyticsDebugger.getInstance();
        // True once any recorded version event ends with the settings click name. The loop holds
        // the debugger's monitor, so code synchronized on the same instance cannot change the list
        // mid-loop.
        BooleanSupplier watched = () -> {
            synchronized (debugger) {
                for (VersionEvent event : debugger.versionEvents) {
                    if (event.event.endsWith(settingsClick)) {
                        return true;
                    }
                }
                return false;
            }
        };
        waitFor(watched);
        // The watch is saved and holds in the next run, which reads the records back.
        debugger.flush();
        debugger.start();
        waitFor(watched);
        // Waits real wall-clock time, not looper time, before logging the settings click a second
        // time.
        Thread.sleep(600);
        camera.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        events.findViewById(R.id.tv_debug_search).performClick();
        // With limit -1, split keeps trailing empty pieces, so n occurrences give n + 1 pieces. A
        // length of 3 means the name appears exactly twice: the earlier click and this one.
        waitFor(() -> events.contentView.getText().toString().split(settingsClick, -1).length == 3);
    }

    @Test
    public void uncaughtExceptionIsListedInCrashBrowser() throws Exception {
        // The worker dies of an uncaught exception. join returns only after the thread ends, so
        // its uncaught-exception handling has finished before the browser opens.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash-for-the-browser");
        });
        worker.start();
        worker.join();
        CrashBrowseActivity browser = (CrashBrowseActivity) openFromDebugMenu(R.id.tv_crash_debug);
        String shown = ((TextView) browser.findViewById(R.id.tv_debug_content)).getText().toString();
        assertTrue(shown, shown.contains("IllegalStateException: crash-for-the-browser"));
        // Pieces minus one counts the separator: "x== crash_y" splits into 2 pieces, which is 1
        // entry. Exactly one crash must be listed.
        assertEquals(1, shown.split("== crash_", -1).length - 1);
    }
}
