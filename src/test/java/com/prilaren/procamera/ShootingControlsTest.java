/*
 * Each test starts the camera screen through the CameraScreenRun rule. It then replaces the
 * preview controller's listener with one that records saved photos and videos in lists before
 * passing every callback on to MainActivity, which lets assertions count captures. Time is driven
 * by idling Robolectric's main looper in whole seconds, while photo saving also needs real
 * waiting, which waitForPhotos provides. Settings the screen must see from the start are written
 * before startCameraScreen is called; the camera-failure test skips the listener and starts the
 * screen directly.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.SoundPlayer;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.camera2.CameraController;

/**
 * The camera screen's shooting controls: photo/video switch, recording time, short video,
 * timer, capture trigger and camera errors.
 */
@RunWith(RobolectricTestRunner.class)
public class ShootingControlsTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    /**
     * The activity's preview controller, cached for isRecording checks and for swapping its
     * listener.
     */
    CameraController controller;
    /**
     * Filled only by the listener set in startCameraScreen; JUnit 4 makes a new test instance per
     * test method, so each test starts with empty lists.
     */
    final List<File> photos = new ArrayList<>();
    final List<File> videos = new ArrayList<>();

    private void startCameraScreen() {
        activity = run.start();
        controller = activity.previewController;
        // Hears the captures and hands them on to the camera screen.
        controller.listener = new CameraController.Listener() {
            @Override
            public void onCountdown(int secondsLeft) {
                activity.onCountdown(secondsLeft);
            }

            @Override
            public void onPhotoSaved(File file, boolean mirrored) {
                photos.add(file);
                activity.onPhotoSaved(file, mirrored);
            }

            @Override
            public void onVideoStarted(File file) {
                activity.onVideoStarted(file);
            }

            @Override
            public void onVideoSaved(File file) {
                videos.add(file);
                activity.onVideoSaved(file);
            }
        };
    }

    /** Runs the main looper and the save thread until the photos are saved, then a bit more. */
    private void waitForPhotos(int count) throws InterruptedException {
        // Polls until at least count photos were reported; the sleep and the looper idle that
        // follow let follow-up work posted after the save finish before assertions run.
        waitFor(() -> photos.size() >= count);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchToVideoRecordsInStandardAndIsKeptPerFunction() {
        startCameraScreen();
        // Function indices; the screen starts in standard, as the first assertion checks.
        int standard = 13;
        int pro = 3;
        assertEquals(standard, FunctionManager.currentFunction);
        View toggle = activity.binding.fourthIcon;
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Selecting the toggle puts standard into video mode, so the shutter presses below record
        // instead of shooting.
        tap(toggle);
        assertTrue(toggle.isSelected());

        activity.binding.iconMiddle.performClick();
        assertTrue(controller.isRecording());
        // No switching while recording.
        toggle.performClick();
        assertFalse(FunctionManager.getInstance().isPhotoMode());
        activity.binding.iconMiddle.performClick();
        assertFalse(controller.isRecording());

        // Leaving and returning shows the video choice is kept per function: pro comes back in
        // photo mode, and standard comes back with its toggle still selected.
        run.selectFunction(pro);
        assertTrue(FunctionManager.getInstance().isPhotoMode());
        assertFalse(toggle.isSelected());
        run.selectFunction(standard);
        assertTrue(toggle.isSelected());
        int shortVideo = 6;
        run.selectFunction(shortVideo);
        assertEquals(View.GONE, toggle.getVisibility());
    }

    @Test
    public void shortVideoShowsItsTimeAndStopsAtItsLength() {
        startCameraScreen();
        run.selectFunction(6);
        activity.binding.iconMiddle.performClick();
        assertTrue(controller.isRecording());
        // Three one-second idles advance the clock, so the recording-time text reads 00:03.
        for (int second = 0; second < 3; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("00:03", activity.binding.videoRecordingTimeHintLayout.timeText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.videoRecordingTimeHintLayout.getVisibility());

        // Idles for the rest of the configured length; for example, with a length of 10 this idles
        // 7 more seconds, after which recording has stopped by itself and exactly one video was
        // saved.
        ShadowLooper.idleMainLooper(CameraSettings.getInstance().getShortVideoTime() - 3, TimeUnit.SECONDS);
        assertFalse(controller.isRecording());
        assertEquals(1, videos.size());
        assertEquals(View.GONE, activity.binding.videoRecordingTimeHintLayout.getVisibility());
    }

    @Test
    public void timerCountsDownOnScreenWithBeepsThenShoots() throws Exception {
        // Written straight into the settings store before start: timer mode 1 with beeps on, which
        // the test then expects to count down from 3.
        CameraSettings.store.mmkv.putInt("timerMode", 1);
        CameraSettings.store.mmkv.putBoolean("KEY_TIMER_BEEP", true);
        startCameraScreen();
        activity.binding.iconMiddle.performClick();
        assertEquals(View.VISIBLE, activity.binding.firstBoldTitle.getVisibility());
        // The countdown appears on the press together with the first beep, then drops one step per
        // idled second: 3, 2, 1.
        assertEquals("3", activity.binding.firstBoldTitle.getText().toString());
        assertTrue(shadowOf(SoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.timer_beep));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1", activity.binding.firstBoldTitle.getText().toString());
        assertTrue(photos.isEmpty());

        // The third second ends the countdown, hides the number and fires the shot, which
        // waitForPhotos then waits for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.binding.firstBoldTitle.getVisibility());
        waitForPhotos(1);
        assertEquals(1, photos.size());

        // A second press during the countdown cancels it, in its last second too.
        activity.binding.iconMiddle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Two idled seconds leave the display at 1, so the next press falls in the countdown's
        // last second.
        assertEquals("1", activity.binding.firstBoldTitle.getText().toString());
        activity.binding.iconMiddle.performClick();
        assertEquals(View.GONE, activity.binding.firstBoldTitle.getVisibility());
    }

    @Test
    public void touchTriggerTakesOnePhotoOnATapAndTheShutterOneAPress() throws Exception {
        startCameraScreen();
        TopBarMenuLayout topBar = activity.binding.topBarMenuLayout;
        tap(topBar.binding.ivMore);
        int captureItem = 4;
        // clickItem takes a list position, so the capture option's value is turned into its index
        // in the more-menu adapter's items.
        clickItem(topBar.binding.rvMoreFeature, topBar.moreFeatureAdapter.items.indexOf(captureItem));
        int touch = 2;
        assertEquals(touch, CameraSettings.getInstance().getCaptureMode());

        View preview = controller.previewView;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap on the preview, which in
        // touch mode takes one photo.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        waitForPhotos(1);
        assertEquals(1, photos.size());

        // The shutter still shoots in touch mode, bringing the count to two.
        activity.binding.iconMiddle.performClick();
        waitForPhotos(2);
        assertEquals(2, photos.size());
    }

    @Test
    public void volumeKeyTakesAPhotoWhenItIsTheTrigger() throws Exception {
        // Sets capture mode 1 before start; in that mode volume-down is expected to shoot.
        CameraSettings.getInstance().setCapture(1);
        startCameraScreen();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // A true return means the activity consumed the key instead of leaving it to volume
        // handling.
        assertTrue(activity.dispatchKeyEvent(down));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitForPhotos(1);
        assertEquals(1, photos.size());
    }

    @Test
    public void cameraThatCannotBeOpenedIsToldToTheUser() {
        // With no camera info registered the screen cannot open a camera; it must leave camera
        // null and show the failure toast.
        ShadowCamera.clearCameraInfo();
        activity = run.start();
        assertNull(activity.previewController.camera);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.camera_open_failed), ShadowToast.getTextOfLatestToast());
    }
}
