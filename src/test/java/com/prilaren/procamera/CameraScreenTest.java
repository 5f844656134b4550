/*
 * Drives the camera screen through the shutter, the function tabs, recording, and pinch and bar
 * zoom. Each test starts on a fresh install from the CameraScreenRun rule, with a back camera and
 * a zoomable front camera set up before the activity starts. Zoom gestures are built as raw
 * multi-pointer MotionEvents by pinch and fingers and sent straight to the preview view, while
 * clicks go through the rule's helpers, which idle the main looper so that what a click posts has
 * run before the asserts.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.album.preview.AlbumPaths;
import app.camera2.CameraController;
import app.billing.FunctionManager;
import com.prilaren.procamera.view.VerticalSeekBar;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;

    @Before
    public void startCameraScreen() {
        // This has to run before start, because the shadow reads these parameters on every later
        // open of camera 1. The front camera gets two zoom steps, 0 and 1, with ratios 100 and
        // 200.
        CameraScreenRun.addFrontCamera("zoom-supported", "true", "max-zoom", "1", "zoom-ratios", "100,200");
        activity = run.start();
        // Every test below relies on the screen having opened a camera during start.
        assertNotNull(activity.previewController.camera);
    }

    @Test
    public void shutterSavesPhotoToAlbumAndShowsThumbnail() {
        File album = new File(AlbumPaths.rootPath);
        // On a fresh install the album folder may not exist yet, so the count before the shot
        // starts at 0.
        int before = album.exists() ? album.list().length : 0;
        // The click is not idled here; waitFor runs the main looper until the album thumbnail
        // holds a bitmap, which marks that the save has finished.
        activity.binding.iconMiddle.performClick();
        waitFor(() -> activity.binding.albumView.bitmap != null);
        assertEquals(before + 1, album.list().length);
    }

    @Test
    public void modeTabSelectsFunctionAndShowsItsPanel() {
        int pro = 3;
        // selectFunction clicks the tab at the adapter position of that index, so the test fails
        // if 3 is not among the adapter's items.
        run.selectFunction(pro);
        assertEquals(pro, FunctionManager.getInstance().getFunctionIndex());
        assertEquals(View.VISIBLE, activity.binding.proModeLayout.getVisibility());
        assertEquals(View.GONE, activity.binding.ccdLayout.getVisibility());
    }

    @Test
    public void functionTabTappedWhileRecordingCanBeChosenAfterwards() {
        int standard = 13;
        int pro = 3;
        // After this tap and the work it posts, the shutter press below starts a recording, which
        // the next assert checks.
        tap(activity.binding.fourthIcon);
        activity.binding.iconMiddle.performClick();
        assertTrue(activity.previewController.isRecording());
        run.selectFunction(pro);
        // While recording, the tap on the tab is ignored and the function stays at the index named
        // standard.
        assertEquals(standard, FunctionManager.getInstance().getFunctionIndex());
        // A second shutter press comes before the same tab is tapped again, and that second tap
        // does switch the function.
        activity.binding.iconMiddle.performClick();

        run.selectFunction(pro);
        assertEquals(pro, FunctionManager.getInstance().getFunctionIndex());
    }

    @Test
    public void pinchAndZoomBarZoomTheCameraAndEachCameraKeepsItsZoom() {
        // The list holds 100, 110, ... 400, which is 31 ratios, one for each zoom step from 0 to
        // max-zoom 30. Step n gives ratio 100 + 10n, so step 8 is 1.8x.
        StringBuilder ratios = new StringBuilder("100");
        for (int ratio = 110; ratio <= 400; ratio += 10) {
            ratios.append(',').append(ratio);
        }
        // The new zoom range only applies once the camera has been reopened with these parameters.
        run.reopenWith("zoom-supported", "true", "max-zoom", "30", "zoom-ratios", ratios.toString());
        CameraController controller = activity.previewController;
        VerticalSeekBar seekBar = activity.binding.zoomBarLayout.binding.seekBar;

        // A spread to twice the span in 40 small moves builds up to about 2x, and the bar follows.
        pinch(controller.previewView, 300, 600, 40);
        int zoom = controller.camera.getZoom();
        assertTrue("zoom step " + zoom, zoom >= 8);
        assertEquals(zoom, seekBar.getProgress());

        // The bar sets the zoom without any touch: step 12 gives ratio 100 + 120 = 220, which the
        // title shows as 2.2X.
        seekBar.setProgress(12);
        assertEquals(12, controller.camera.getZoom());
        assertEquals("2.2X", activity.binding.zoomBarLayout.binding.titleText.getText().toString());

        // The front camera opens at its own zoom, and the bar shows it.
        tap(activity.binding.fifthIcon);
        // The camera reopens through posted work, so the looper is idled once more before the
        // front camera is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.isFrontFacing());
        // The back camera's step 12 is not carried over; the front camera's step 0 is ratio 100,
        // shown as 1.0X.
        assertEquals(0, controller.camera.getZoom());
        assertEquals(0, seekBar.getProgress());
        assertEquals("1.0X", activity.binding.zoomBarLayout.binding.titleText.getText().toString());
    }

    /** Two fingers spread about the view's centre from one span to another, in even moves. */
    static void pinch(View view, float fromSpan, float toSpan, int moves) {
        long now = SystemClock.uptimeMillis();
        // Every event shares the down time now. The second finger joins with POINTER_DOWN, with
        // pointer index 1 shifted into the action.
        view.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_DOWN, fromSpan, 1));
        view.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromSpan, 2));
        for (int i = 1; i <= moves; i++) {
            // For 300 to 600 over 40 moves, move 1 has a span of 307.5, move 20 has 450 and move
            // 40 has 600. Each move is 16 ms later than the one before.
            float span = fromSpan + (toSpan - fromSpan) * i / moves;
            view.dispatchTouchEvent(fingers(now, now + 16L * i, MotionEvent.ACTION_MOVE, span, 2));
        }
        long end = now + 16L * (moves + 1);
        // The second finger lifts first, still as one of two pointers, and then the last finger
        // lifts with a plain UP.
        view.dispatchTouchEvent(fingers(now, end, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), toSpan, 2));
        view.dispatchTouchEvent(fingers(now, end, MotionEvent.ACTION_UP, toSpan, 1));
    }

    /**
     * Places count fingers on the line y = 400, symmetric about x = 400. With span 300, finger 0
     * is at 250 and finger 1 is at 550. With one finger, only finger 0 is placed, at 400 - span /
     * 2.
     */
    static MotionEvent fingers(long down, long time, int action, float span, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 400 + (i == 0 ? -span : span) / 2;
            coords[i].y = 400;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The source is marked as a touchscreen, the precision is 1 on both axes, and the meta
        // state, button state, device, edge flags and flags are all 0.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
