package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.prilaren.procamera.function.burst.FastBurstLayout;
import com.prilaren.procamera.function.timelapse.TimeLapsLayout;

import app.album.preview.AlbumPaths;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.timelapse.TimeLapseHost;

/**
 * The camera function panels: time-lapse progress, burst options, slow shutter, HDR and low light.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {
    static final int BURST = 5;
    static final int TIME_LAPSE = 7;

    MainActivity activity;

    @Before
    public void newInstall() {
        // The stores and the function outlive a test: each test starts as a new install.
        CameraSettings.store.mmkv.clear();
        FunctionManager.getInstance().prefs.mmkv.clear();
        FunctionManager.currentFunction = FunctionManager.getInstance().getFunctionIndex();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void chooseFunction(int function) {
        activity.binding.filterRecycler.getChildAt(activity.functionAdapter.items.indexOf(function)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int albumCount() {
        String[] files = new File(AlbumPaths.rootPath).list();
        return files == null ? 0 : files.length;
    }

    /** Runs the main looper until condition holds, for up to 10 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeLapseShowsItsInfoThenItsProgressUntilTheExportEnds() throws Exception {
        // The host's encoder: one input buffer holds a 480x640 frame.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(480 * 640 * 3 / 2,
                480 * 640, (in, out) -> out.put(in.limit(Math.min(in.remaining(), out.remaining())))));
        chooseFunction(TIME_LAPSE);
        TimeLapsLayout layout = activity.binding.timeLapsLayout;
        View info = layout.binding.secondCard;
        View progress = layout.binding.firstCard;
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("24 fps", layout.binding.isoAutoText.getText().toString());
        assertNotEquals(View.VISIBLE, progress.getVisibility());

        activity.binding.iconMiddle.performClick();
        assertTrue(TimeLapseHost.getInstance().isRunning());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNotEquals(View.VISIBLE, info.getVisibility());
        // 10 minutes at one frame a second: 600 frames.
        assertTrue(await(() -> layout.binding.centerText.getText().toString().matches("[1-9]\\d* / 600")));
        String before = layout.binding.rightText.getText().toString();
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(before, layout.binding.rightText.getText().toString());

        activity.binding.iconMiddle.performClick();
        assertFalse(TimeLapseHost.getInstance().isRunning());
        assertTrue(await(() -> progress.getVisibility() != View.VISIBLE));
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void burstTakesTheNumberPickedFromItsVisibleRow() throws Exception {
        chooseFunction(BURST);
        FastBurstLayout burst = activity.binding.fastBurstLayout;
        assertFalse(burst.views.panelA.isShown());
        burst.views.itemA.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(burst.views.panelA.isShown());
        View five = burst.tvNumList.get(1);
        assertTrue(five.isShown());
        five.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, CameraSettings.getInstance().getBurstCount());
        // The open tab closes its row again.
        burst.views.itemA.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(burst.views.panelA.isShown());

        int before = albumCount();
        activity.binding.iconMiddle.performClick();
        await(() -> albumCount() >= before + 5 && !activity.previewController.isCapturing());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 5, albumCount());
    }
}
