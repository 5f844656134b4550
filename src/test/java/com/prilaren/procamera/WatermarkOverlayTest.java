/*
 * Tests what the camera overlay and saved photos show: watermark, custom address, CCD date stamp,
 * grid lines, level and periodic redraw. A shadow accelerometer is registered before the screen
 * starts, so the level can be driven by sent sensor events. Photos are compared by mean colour
 * difference over parts given as fractions of their size. Overlay drawings go into a fixed 300×400
 * bitmap and are probed for non-transparent pixels. Settings changes go through SettingActivity
 * built from the intent the camera screen starts for result, and closeSettings passes its result
 * back.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;

import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.function.ccd.CCDLayout;
import com.prilaren.procamera.setting.watermark.WatermarkOptionLayout;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.album.preview.AlbumPaths;
import app.camera2.OverlayRenderer;
import app.billing.FunctionManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkOverlayTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    TopBarMenuLayout topBar;
    Sensor accelerometer;
    /**
     * Set by openWatermarkSettings and used by closeSettings to answer that request, so
     * closeSettings must follow openWatermarkSettings.
     */
    Intent settingsIntent;

    @Before
    public void startCameraScreen() {
        // Added before run.start so the accelerometer is already present when the screen starts.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(accelerometer);
        activity = run.start();
        topBar = activity.binding.topBarMenuLayout;
    }

    /** Presses the shutter and waits until the photo is saved and shown as the album thumbnail. */
    private Bitmap takePhoto() {
        File album = new File(AlbumPaths.rootPath);
        // Snapshot of the album's names before the shot; a missing folder counts as empty.
        List<String> before = album.exists() ? Arrays.asList(album.list()) : Arrays.asList();
        // waitFor compares references, so it ends once a different bitmap object has been set as
        // the thumbnail.
        Bitmap thumbnail = activity.binding.albumView.bitmap;
        activity.binding.iconMiddle.performClick();
        waitFor(() -> activity.binding.albumView.bitmap != thumbnail);
        // Decodes the first name not in the snapshot; with several new files, listing order
        // decides which one is returned.
        for (String name : album.list()) {
            if (!before.contains(name)) {
                return BitmapFactory.decodeFile(new File(album, name).getAbsolutePath());
            }
        }
        throw new AssertionError("no photo saved");
    }

    /** Opens Settings from the top bar, then its watermark page. */
    private SettingActivity openWatermarkSettings() {
        topBar.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        settings.binding.fifth.performClick();
        return settings;
    }

    /** Backs out of the watermark page and Settings; the camera screen receives the result. */
    private void closeSettings(SettingActivity settings) {
        // The first Back leaves the watermark page and the second leaves Settings, which sets its
        // result.
        settings.onBackPressed();
        settings.onBackPressed();
        shadowOf(activity).receiveResult(settingsIntent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        // Runs the work the result handler posted, so the new setting is in force before the next
        // photo or drawing.
        ShadowLooper.idleMainLooper();
    }

    /** Types an address into the address dialog just opened and confirms it. */
    private static void enterAddress(String address) {
        // Relies on the address dialog being the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(address);
        tap(dialog.findViewById(R.id.tv_input_confirm));
    }

    private Bitmap drawOverlay() {
        // All probe coordinates in the tests refer to this fixed 300×400 size, with its centre at
        // (150, 200).
        Bitmap overlay = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        activity.previewController.overlayView.draw(new Canvas(overlay));
        return overlay;
    }

    /** Mean colour difference of two pictures over a part given in fractions of their size. */
    private static double difference(Bitmap a, Bitmap b, float left, float top, float right, float bottom) {
        // Each pixel adds up to 765 (255 per channel), kept in a long; for example (255,0,0)
        // against (250,10,0) adds 5+10+0 = 15.
        long sum = 0;
        int count = 0;
        // Bounds come from a, so b must be at least as large; on 300×400, left 0.5 and top 0.8
        // cover x 150–299 and y 320–399.
        for (int y = (int) (a.getHeight() * top); y < a.getHeight() * bottom; y++) {
            for (int x = (int) (a.getWidth() * left); x < a.getWidth() * right; x++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
                count++;
            }
        }
        // An empty region leaves count at 0 and the result NaN, and any comparison against NaN is
        // false.
        return sum / (double) count;
    }

    /** Whether anything is drawn on the overlay within a pixel of (x, y). */
    private static boolean drawn(Bitmap overlay, float x, float y) {
        // Checks the 3×3 block around the truncated point; a point on the bitmap's edge makes
        // getPixel throw.
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                if (Color.alpha(overlay.getPixel((int) x + dx, (int) y + dy)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void watermarkTurnedOnInSettingsMarksSavedPhotoAndPreview() {
        Bitmap plain = takePhoto();
        // Before the watermark, the overlay's lower-right region matches a fully transparent
        // bitmap exactly, with a difference of 0.
        assertEquals(0, difference(drawOverlay(), Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888),
                0.5f, 0.8f, 1, 1), 0);

        SettingActivity settings = openWatermarkSettings();
        settings.watermarkBinding.itemOne.performClick();
        closeSettings(settings);

        Bitmap marked = takePhoto();
        // The bottom strip of the right half must change by more than 3 per pixel while the
        // top-left quarter stays under 2, so the mark changed only its corner.
        assertTrue(difference(plain, marked, 0.5f, 0.9f, 1, 1) > 3);
        assertTrue(difference(plain, marked, 0, 0, 0.5f, 0.5f) < 2);
        assertTrue(difference(drawOverlay(), Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888),
                0.5f, 0.8f, 1, 1) > 0);
    }

    @Test
    public void customAddressModifiedInSettingsShowsOnPreview() {
        SettingActivity settings = openWatermarkSettings();
        settings.watermarkBinding.itemOne.performClick();
        tap(settings.watermarkBinding.itemTwo);
        // itemOne turns the watermark on, itemTwo opens the address list, and add opens the dialog
        // that enterAddress fills.
        tap(settings.watermarkBinding.watermarkLayout.binding.add);
        enterAddress("Home");
        closeSettings(settings);
        OverlayRenderer renderer = activity.previewController.renderer;
        // Draws once, then polls until the renderer's preview location reads the entered address.
        drawOverlay();
        waitFor(() -> "Home".equals(renderer.previewLocation));

        settings = openWatermarkSettings();
        tap(settings.watermarkBinding.itemTwo);
        WatermarkOptionLayout list = settings.watermarkBinding.watermarkLayout;
        // Taps the options view of the currently selected address's row, then the bottom view,
        // which opens the dialog the new address is typed into.
        tap(list.binding.recyclerView.getChildAt(list.addresses.indexOf(list.selectedAddress))
                .findViewById(R.id.tv_options));
        tap(list.binding.bottomView);
        enterAddress("Office");
        closeSettings(settings);
        drawOverlay();
        waitFor(() -> "Office".equals(renderer.previewLocation));
    }

    @Test
    public void ccdDateStampSwitchedOnInCcdPanelMarksCcdPhotoInOrange() {
        int ccd = 10;
        run.selectFunction(ccd);
        assertTrue(FunctionManager.getInstance().isCcdPhoto());
        Bitmap plain = takePhoto();

        CCDLayout panel = activity.binding.ccdLayout;
        tap(panel.findViewById(R.id.rl_tab_watermark));
        panel.findViewById(R.id.iv_switch_watermark).performClick();
        // Opens the watermark tab, turns its switch on and picks the first entry of the second
        // list before the stamped shot.
        clickItem(panel.views.secondRecycler, 0);

        Bitmap stamped = takePhoto();
        assertTrue(difference(plain, stamped, 0.5f, 0.85f, 1, 1) > 3);
        boolean orange = false;
        // Scans the bottom fifth of the right half for a pixel with red above 200 and at least 100
        // more red than blue; the outer loop stops after the row where one is found.
        for (int y = stamped.getHeight() * 8 / 10; y < stamped.getHeight() && !orange; y++) {
            for (int x = stamped.getWidth() / 2; x < stamped.getWidth(); x++) {
                int p = stamped.getPixel(x, y);
                orange |= Color.red(p) > 200 && Color.red(p) - Color.blue(p) > 100;
            }
        }
        assertTrue(orange);
    }

    @Test
    public void eachGridChoiceDrawsItsOwnLines() {
        tap(topBar.binding.ivMore);
        clickItem(topBar.binding.rvMoreFeature, topBar.moreFeatureAdapter.items.indexOf(0));

        tap(topBar.binding.ivMenuGridG33);
        Bitmap thirds = drawOverlay();
        // Thirds lines fall at x = 100 of 300, not at 0.382 × 300 ≈ 114.6, and the phi grid is the
        // reverse.
        assertTrue(drawn(thirds, 100, 80));
        assertFalse(drawn(thirds, 300 * 0.382f, 80));

        tap(topBar.binding.ivMenuGridPhi33);
        Bitmap phi = drawOverlay();
        assertTrue(drawn(phi, 300 * 0.382f, 80));
        assertFalse(drawn(phi, 100, 80));

        tap(topBar.binding.ivMenuGridGolden1);
        Bitmap golden = drawOverlay();
        // The first golden option draws at 0.618 of the height in the middle column and neither
        // earlier line; the second option must draw a different picture.
        assertTrue(drawn(golden, 150, 400 * 0.618f));
        assertFalse(drawn(golden, 100, 80));
        assertFalse(drawn(golden, 300 * 0.382f, 80));
        tap(topBar.binding.ivMenuGridGolden2);
        assertFalse(golden.sameAs(drawOverlay()));
    }

    @Test
    public void levelTurnedOnInMoreMenuFollowsDeviceTilt() {
        tap(topBar.binding.ivMore);
        clickItem(topBar.binding.rvMoreFeature, topBar.moreFeatureAdapter.items.indexOf(1));
        drawOverlay();

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The reading is repeated 30 times rather than sent once, so the level has reached it
        // before drawing.
        for (int i = 0; i < 30; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0, 9.81f, 0}).build());
        }
        Bitmap level = drawOverlay();
        // With gravity on y alone the device is upright, and the level paints this exact colour 60
        // pixels right of the centre (150, 200).
        assertEquals(0xFF4CD964, level.getPixel(150 + 60, 200));

        // A 30° tilt gives readings of x = 9.81·sin 30° ≈ 4.905 and y ≈ 8.496; the level's point
        // 60 pixels out moves to about (202, 230), and (210, 200) goes blank.
        double tilt = Math.toRadians(30);
        for (int i = 0; i < 30; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{(float) (9.81 * Math.sin(tilt)), (float) (9.81 * Math.cos(tilt)), 0}).build());
        }
        Bitmap tilted = drawOverlay();
        assertFalse(drawn(tilted, 150 + 60, 200));
        assertTrue(drawn(tilted, 150 + 60 * (float) Math.cos(tilt), 200 + 60 * (float) Math.sin(tilt)));
    }

    @Test
    public void overlayRedrawsByItselfWhileTheScreenIsResumed() {
        View overlay = activity.previewController.overlayView;
        // Clears the flag, then idles a second; a resumed screen must have invalidated the overlay
        // by then, and after the pause below it must not.
        shadowOf(overlay).clearWasInvalidated();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(overlay).wasInvalidated());

        run.controller.pause();
        shadowOf(overlay).clearWasInvalidated();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shadowOf(overlay).wasInvalidated());
    }
}
