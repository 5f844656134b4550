/*
 * Drives the camera function panels on the main screen: time-lapse, burst, slow shutter, HDR and
 * low light. Each test starts the screen through the shared rule with a stubbed strong device and
 * a front camera. It then selects functions by index and presses the shutter. Results are checked
 * through the panel views, the album folder's file count and event logs captured by ShadowLog.
 * Time-lapse, burst and slow-shutter tests wait on background capture with waitFor and advance the
 * main looper by hand. The NATIVE graphics mode is needed wherever frames are encoded.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.procamera.activity.HDRPreviewActivity;
import com.prilaren.procamera.album.AlbumEditorsTest;
import com.prilaren.procamera.function.burst.FastBurstLayout;
import com.prilaren.procamera.function.slow.SlowShutterLayout;
import com.prilaren.procamera.function.slow.tutorial.SlowShutterTutorialDialog;
import com.prilaren.procamera.function.timelapse.TimeLapsLayout;
import com.prilaren.procamera.function.timelapse.tutorial.TLPart3Dialog;
import com.prilaren.procamera.function.timelapse.tutorial.TLTPart1Dialog;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import app.album.preview.AlbumPaths;
import app.billing.CameraSettings;
import app.billing.DeviceTier;
import app.camera2.CameraController;
import app.camera2.VideoExportEnv;
import app.billing.FunctionManager;
import app.device.DeviceUtils;
import app.timelapse.IntervalUtils;
import app.timelapse.TimeLapseHost;
import app.util2.AppUtils;
import app.camera.core.function.timelapse.tip.TimeLapsTipDialog;

/**
 * The camera function panels: time-lapse progress, burst options, slow shutter, HDR and low light.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {
    /**
     * Function indices as passed to selectFunction.
     */
    static final int BURST = 5;
    static final int TIME_LAPSE = 7;
    static final int SLOW_SHUTTER = 8;
    static final int HDR = 9;
    /**
     * Looked up by value in the top bar's more-feature list, not used as a position.
     */
    static final int LOW_LIGHT_ITEM = 6;

    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;

    @Before
    public void startCameraScreen() {
        // A device with a strong CPU and a front camera: every function and effect is offered.
        CpuBean cpu = new CpuBean();
        // The CPU info is marked as already checked, so this rank is used. DeviceTier's flag is
        // cleared so the tier is worked out again from it.
        cpu.rank = 1;
        DeviceUtils.cpuBean = cpu;
        DeviceUtils.checked = true;
        DeviceTier.hasChecked = false;
        // Clearing this and the log keeps functions and events from earlier tests out of this one.
        FunctionManager.enabledFunctions.clear();
        ShadowLog.clear();
        // Added before start so the screen finds a front camera when it opens.
        CameraScreenRun.addFrontCamera();
        activity = run.start();
    }

    /**
     * File.list returns null when the album folder does not exist yet, which counts as empty.
     */
    private static int albumCount() {
        String[] files = new File(AlbumPaths.rootPath).list();
        return files == null ? 0 : files.length;
    }

    /**
     * Looks in the MobclickAgent log tag for a message containing the event name.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.contains(event));
    }

    @Test
    // The encoder reads the frames' pixels, which takes the real bitmap graphics.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeLapseShowsItsInfoThenItsProgressUntilTheExportEndsInAnAlbumVideo() throws Exception {
        // Registers the test MediaStore under the "media" authority, so publishing the exported
        // video has a provider to write to.
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        run.selectFunction(TIME_LAPSE);
        TimeLapsLayout layout = activity.binding.timeLapsLayout;
        View info = layout.binding.secondCard;
        View progress = layout.binding.firstCard;
        assertEquals(View.VISIBLE, info.getVisibility());
        // Before starting, the info card shows the output frame rate and the progress card is
        // hidden.
        assertEquals("24 fps", layout.binding.isoAutoText.getText().toString());
        assertNotEquals(View.VISIBLE, progress.getVisibility());

        int files = albumCount();
        // The middle icon is the shutter; it starts the run and swaps the info card for the
        // progress card.
        activity.binding.iconMiddle.performClick();
        assertTrue(TimeLapseHost.getInstance().isRunning());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNotEquals(View.VISIBLE, info.getVisibility());
        // 10 minutes at one frame a second: 600 frames.
        waitFor(() -> layout.binding.centerText.getText().toString().matches("[1-9]\\d* / 600"));
        // After more than a second of real time and a second of main-looper time, the
        // remaining-time text must have moved on.
        String before = layout.binding.rightText.getText().toString();
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(before, layout.binding.rightText.getText().toString());

        // A second press stops the run. The progress card hides once the export ends, and the
        // album then gets one new, non-empty file.
        activity.binding.iconMiddle.performClick();
        assertFalse(TimeLapseHost.getInstance().isRunning());
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, info.getVisibility());
        // Publishing creates the album file, then copies the video into it.
        waitFor(() -> albumCount() == files + 1 && newestAlbumFile().length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeLapseWithoutLimitShowsInfinityAndRunsOnUntilStopped() throws Exception {
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        run.selectFunction(TIME_LAPSE);
        TimeLapsLayout layout = activity.binding.timeLapsLayout;
        tap(layout.binding.firstMenuItem);
        // Picks the duration list entry -1, the one expected to show Infinity while running.
        clickItem(layout.binding.firstRecycler, IntervalUtils.getDurations().indexOf(-1));
        activity.binding.iconMiddle.performClick();
        assertEquals(activity.getString(R.string.Infinity), layout.binding.rightText.getText().toString());
        // Past the first second the run is still going, since there is no end time to reach.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(TimeLapseHost.getInstance().isRunning());

        activity.binding.iconMiddle.performClick();
        waitFor(() -> layout.binding.firstCard.getVisibility() != View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void runningTimeLapseKeepsItsFunctionAndCamera() {
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        run.selectFunction(TIME_LAPSE);
        activity.binding.iconMiddle.performClick();
        // While a time-lapse runs, choosing burst and tapping the fifth icon must leave the
        // function index and the back camera as they were.
        run.selectFunction(BURST);
        tap(activity.binding.fifthIcon);
        assertEquals(TIME_LAPSE, FunctionManager.getInstance().getFunctionIndex());
        assertFalse(activity.previewController.isFrontFacing());

        // Stopping and waiting for the progress card to hide lets the export finish before the
        // next test.
        activity.binding.iconMiddle.performClick();
        waitFor(() -> activity.binding.timeLapsLayout.binding.firstCard.getVisibility() != View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeLapseTabsTakeNoTouchWhileItRuns() {
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        run.selectFunction(TIME_LAPSE);
        // The cover over the reopening camera takes touches until it has faded away.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TimeLapsLayout layout = activity.binding.timeLapsLayout;
        activity.binding.iconMiddle.performClick();
        // A tap on the duration tab during a run must not open its list; after the stop the same
        // tap does.
        touchOnScreen(layout.binding.firstMenuItem);
        assertNotEquals(View.VISIBLE, layout.binding.firstRecycler.getVisibility());

        activity.binding.iconMiddle.performClick();
        waitFor(() -> layout.binding.firstCard.getVisibility() != View.VISIBLE);
        touchOnScreen(layout.binding.firstMenuItem);
        assertEquals(View.VISIBLE, layout.binding.firstRecycler.getVisibility());
    }

    /**
     * Maps the view's bounds into the root layout and sends a down and an up at their centre
     * through the root. Every view above it and every parent's touch handling then takes part, as
     * with a real finger.
     */
    private void touchOnScreen(View view) {
        // The screen is laid out before the finger comes down.
        ShadowLooper.idleMainLooper();
        Rect place = new Rect(0, 0, view.getWidth(), view.getHeight());
        activity.binding.rootLayout.offsetDescendantRectToMyCoords(view, place);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one event time, so this is a plain tap, not a long press.
            activity.binding.rootLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeLapseTakesItsFramesInStepWithItsCountdown() throws Exception {
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        run.selectFunction(TIME_LAPSE);
        TimeLapsLayout layout = activity.binding.timeLapsLayout;
        activity.binding.iconMiddle.performClick();
        // One frame a second: the last one comes as the countdown reaches 00:00:00.
        waitFor(() -> layout.binding.rightText.getText().toString().equals(AppUtils.formatTimeHms(600 - 2)));
        Thread.sleep(400);
        ShadowLooper.idleMainLooper();
        assertEquals("2 / 600", layout.binding.centerText.getText().toString());

        activity.binding.iconMiddle.performClick();
        waitFor(() -> layout.binding.firstCard.getVisibility() != View.VISIBLE);
    }

    @Test
    public void timeLapseChosenTheFirstTimeLeadsThroughItsThreeTutorialTipsAndNotAgain() {
        // The first choice opens the first tip; each OK press opens the next. The info card stays
        // hidden while the second tip is showing and is visible once it is dismissed.
        run.selectFunction(TIME_LAPSE);
        View info = activity.binding.timeLapsLayout.binding.secondCard;
        TLTPart1Dialog part1 = (TLTPart1Dialog) ShadowDialog.getLatestDialog();
        assertTrue(part1.isShowing());
        tapText(part1, R.string.tl_tutorial_ok);
        TimeLapsTipDialog part2 = (TimeLapsTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(part2.isShowing());
        assertNotEquals(View.VISIBLE, info.getVisibility());
        tapText(part2, R.string.tl_tutorial_ok);
        assertEquals(View.VISIBLE, info.getVisibility());
        TLPart3Dialog part3 = (TLPart3Dialog) ShadowDialog.getLatestDialog();
        assertTrue(part3.isShowing());
        tapText(part3, R.string.tl_tutorial_ok);

        // Choosing time-lapse again shows no new dialog, so the latest dialog is still the third
        // tip.
        run.selectFunction(BURST);
        run.selectFunction(TIME_LAPSE);
        assertEquals(part3, ShadowDialog.getLatestDialog());
    }

    /**
     * Taps the first view in the dialog showing the given string; fails if no view shows it.
     */
    private static void tapText(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /**
     * Using >= lets a later-listed file win a tie on modification time. listFiles returns null for
     * a missing folder, so it is only called once the album holds a file.
     */
    private static File newestAlbumFile() {
        File newest = null;
        for (File file : new File(AlbumPaths.rootPath).listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }

    @Test
    public void burstTakesTheNumberPickedFromItsVisibleRow() throws Exception {
        // The number row is hidden until its tab is tapped.
        run.selectFunction(BURST);
        FastBurstLayout burst = activity.binding.fastBurstLayout;
        assertFalse(burst.views.panelA.isShown());
        tap(burst.views.itemA);
        assertTrue(burst.views.panelA.isShown());
        // The option at index 1 is the one that sets a burst of 5.
        View five = burst.tvNumList.get(1);
        assertTrue(five.isShown());
        tap(five);
        assertEquals(5, CameraSettings.getInstance().getBurstCount());
        // The open tab closes its row again.
        tap(burst.views.itemA);
        assertFalse(burst.views.panelA.isShown());

        int before = albumCount();
        activity.binding.iconMiddle.performClick();
        // Waits for five new files and the capture to end. After 300 ms more and an idle, the
        // count must still be exactly five, with no extra shots.
        waitFor(() -> albumCount() >= before + 5 && !activity.previewController.isCapturing());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 5, albumCount());
    }

    @Test
    public void hdrShotGivesThePreviewItsResultAndTheOriginalAndSaveWritesTheShownOne() throws Exception {
        // The HDR shot logs its event and opens the preview screen for a result, passing two
        // picture paths: the result and the original.
        run.selectFunction(HDR);
        activity.binding.iconMiddle.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(logged("HDR_预览处理时间_"));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<String> pages = intent.getStringArrayListExtra(HDRPreviewActivity.EXTRA_PATHS);
        assertEquals(2, pages.size());

        ActivityController<HDRPreviewActivity> previewScreen = Robolectric.buildActivity(HDRPreviewActivity.class, intent).setup();
        HDRPreviewActivity preview = previewScreen.get();
        ShadowLooper.idleMainLooper();
        // The first visit shows the swipe guide, playing; a tap closes it.
        assertTrue(preview.binding.linearLayout.isShown());
        // The guide's frame animation is set up and playing on the first visit.
        assertTrue(preview.binding.serialFrames.renderer != null && preview.binding.serialFrames.playing);
        tap(preview.binding.linearLayout);
        assertFalse(preview.binding.linearLayout.isShown());
        assertEquals("1 / 2", preview.binding.textA.getText().toString());
        // A swipe to the left shows the original.
        View pager = preview.binding.hdrPreview;
        long now = SystemClock.uptimeMillis();
        // A swipe from the right edge to the left edge over 60 ms moves the pager to the second
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, pager.getWidth() / 2f, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals("2 / 2", preview.binding.textA.getText().toString());

        tap(preview.binding.boldTextA);
        waitFor(preview::isFinishing);
        File saved = new File(shadowOf(preview).getResultIntent().getStringExtra(HDRPreviewActivity.EXTRA_SAVED_PATH));
        // Saving from the second page writes a byte-for-byte copy of the second picture.
        assertArrayEquals(Files.readAllBytes(new File(pages.get(1)).toPath()), Files.readAllBytes(saved.toPath()));
        // The next visit goes without the guide.
        HDRPreviewActivity again = Robolectric.buildActivity(HDRPreviewActivity.class, intent).setup().get();
        assertFalse(again.binding.linearLayout.isShown());
        // Once the screen is gone, so are both pictures in the cache.
        previewScreen.pause().stop().destroy();
        assertFalse(new File(pages.get(0)).exists() || new File(pages.get(1)).exists());
    }

    @Test
    public void slowShutterModePickedThenSkippedInTheTutorialShowsOnTheTabAndThePreview() {
        // Picking the slow-motion card and skipping the length step closes the tutorial and shows
        // the short mode name on the mode tab.
        run.selectFunction(SLOW_SHUTTER);
        SlowShutterTutorialDialog tutorial = (SlowShutterTutorialDialog) ShadowDialog.getLatestDialog();
        tap(tutorial.findViewById(R.id.slow_tutorial_dialog_introduce_next));
        tap(tutorial.findViewById(R.id.cv_slow_motion));
        tap(tutorial.findViewById(R.id.slow_tutorial_dialog_mode_next));
        tap(tutorial.findViewById(R.id.slow_tutorial_dialog_length_skip));
        assertFalse(tutorial.isShowing());
        assertEquals(activity.getString(R.string.slow_shutter_tab_slow_abbr),
                activity.binding.slowShutterLayout.modeTab.binding.tvParamValue.getText().toString());
        CameraController controller = activity.previewController;
        // The filter's mode changes on the render thread, so its looper is idled before the check.
        shadowOf(controller.previewView.renderThread.handlerThread.getLooper()).idle();
        assertEquals(1, controller.previewView.filter.modeIndex);
    }

    @Test
    public void lowLightShotRunsItsProcessingAndSavesWithoutPreviewWhenSwitchedOff() {
        TopBarMenuLayout topBar = activity.binding.topBarMenuLayout;
        tap(topBar.binding.ivMore);
        // The more menu lists items by value, so the position of the low-light item is looked up.
        clickItem(topBar.binding.rvMoreFeature, topBar.moreFeatureAdapter.items.indexOf(LOW_LIGHT_ITEM));
        assertTrue(CameraSettings.getInstance().isLowLightEnabled());
        assertEquals(View.VISIBLE, topBar.binding.rlPreview.getVisibility());
        // The switch is only shown once low light is on; turning it off means shots save without a
        // preview.
        topBar.binding.ivSwitchPreview.performClick();
        assertFalse(CameraSettings.getInstance().isLowLightPreviewBeforeSave());

        int before = albumCount();
        activity.binding.iconMiddle.performClick();
        // With the preview off, the shot logs a direct save, logs its processing event and adds
        // one album file.
        waitFor(() -> logged("Lowlight_直接保存"));
        assertTrue(logged("Lowlight_处理时间_"));
        assertEquals(before + 1, albumCount());
    }

    @Test
    public void slowShutterTakesItsSettingsFromTheTutorialAndCapturesThroughThePipelineForItsLength() {
        run.selectFunction(SLOW_SHUTTER);
        SlowShutterTutorialDialog tutorial = (SlowShutterTutorialDialog) ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tap(tutorial.findViewById(R.id.slow_tutorial_dialog_introduce_next));
        tap(tutorial.findViewById(R.id.cv_slow_motion));
        tap(tutorial.findViewById(R.id.slow_tutorial_dialog_mode_next));
        // 3s, 5s, 15s, 30s, bulb
        clickItem(tutorial.binding.modeRecycler, 1);
        // Trying the mode carries the tutorial's choices onto the panel tabs: slow mode and 5s.
        tap(tutorial.findViewById(R.id.slow_tutorial_dialog_length_try));
        SlowShutterLayout panel = activity.binding.slowShutterLayout;
        assertEquals(activity.getString(R.string.slow_shutter_tab_slow_abbr), panel.modeTab.binding.tvParamValue.getText().toString());
        assertEquals("5s", panel.lengthTab.binding.tvParamValue.getText().toString());
        // The preview shows the chosen effect.
        CameraController controller = activity.previewController;
        shadowOf(controller.previewView.renderThread.handlerThread.getLooper()).idle();
        assertEquals(1, controller.previewView.filter.modeIndex);

        int before = albumCount();
        activity.binding.iconMiddle.performClick();
        // The capture environment gets its own filter, which must carry the same mode as the
        // preview.
        VideoExportEnv env = controller.slowShutter.env;
        waitFor(() -> env.filter != null);
        assertEquals(1, env.filter.modeIndex);
        assertEquals("5", activity.binding.firstBoldTitle.getText().toString());
        // Four one-second steps count the 5 down to 1 with nothing saved yet. The fifth step ends
        // the capture and the album then gets one file.
        for (int second = 0; second < 4; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("1", activity.binding.firstBoldTitle.getText().toString());
        assertEquals(before, albumCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> albumCount() == before + 1);
        assertFalse(controller.isCapturing());
        // Once capture is over, the countdown title is hidden again.
        assertEquals(View.GONE, activity.binding.firstBoldTitle.getVisibility());
    }
}
