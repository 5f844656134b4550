/*
 * Checks that photos and recordings follow what is chosen in the top bar menus and on the settings
 * screen. Before each test a front camera without flash modes is added, and the back camera gets
 * lists of picture, preview and video sizes. Tests pick a menu value with choose, then shoot with
 * takePhoto, which swaps in a listener that records the saved file and hands it on to the
 * activity. Each test then inspects that file, the recorder's shadow or the views. The settings
 * screen is never started by the app here, so tests build it from the intent the camera screen
 * asked to start.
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

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.view.XRelativelayout;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.camera2.CameraController;
import app.overlay.CropView;
import camera.preview.view.PreviewSurfaceView;

/**
 * Capture follows what the top bar and the settings screen chose, on a camera with a 1600x1200
 * sensor that records the usual video sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureSettingsTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    TopBarMenuLayout topBar;

    @Before
    public void startCameraScreen() {
        // With no arguments the front camera keeps the shadow's default parameters. Like the back
        // camera's sizes, it must be set before start.
        CameraScreenRun.addFrontCamera();
        // The shadow keeps one parameter set per camera id, so these hold for every open.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The largest picture size is 1600x1200; the 16:9 test below expects the 1600x900 size,
        // turned upright.
        parameters.set("picture-size-values", "1600x1200,1600x900,1200x1200,640x480");
        parameters.set("preview-size-values", "1920x1080,1440x1080,1080x1080,640x480");
        parameters.set("video-size-values", "1920x1080,1280x720,640x480");
        camera.release();
        camera = Camera.open(1);
        // With no flash modes on camera 1, the flash test below expects only the value 0 in the
        // flash menu.
        camera.getParameters().remove("flash-mode-values");
        camera.release();
        activity = run.start();
        topBar = activity.binding.topBarMenuLayout;
    }

    /** Opens a top-bar menu with its icon and picks the item. */
    private void choose(View icon, RecyclerView list, List<Integer> items, int item) {
        tap(icon);
        // The item is a menu value, not a position; indexOf finds its position, and a value the
        // menu lacks gives -1, so the click fails.
        clickItem(list, items.indexOf(item));
    }

    /** Presses the shutter and waits for the photo the camera screen is told of. */
    private File takePhoto() {
        // A one-element array lets the anonymous listener set the result, since a local captured
        // by it must be effectively final.
        File[] saved = new File[1];
        activity.previewController.listener = new CameraController.Listener() {
            @Override
            public void onPhotoSaved(File file, boolean mirrored) {
                saved[0] = file;
                // The call is handed on so the screen still gets the photo after the test has
                // noted the file.
                activity.onPhotoSaved(file, mirrored);
            }
        };
        // The click is not idled; waitFor idles the main looper in 25 ms steps for up to 10 s
        // until the file is known.
        activity.binding.iconMiddle.performClick();
        waitFor(() -> saved[0] != null);
        return saved[0];
    }

    @Test
    public void cameraScreenStartsOnACameraThatRecords1080pAndItsSettingsOpen() {
        assertNotNull(activity.previewController.camera);
        // The video size value 1 is offered because the camera lists 1920x1080 among its video
        // sizes.
        assertTrue(topBar.videoSizeAdapter.items.contains(1));

        tap(topBar.findViewById(R.id.iv_setting));
        // Robolectric records the started activity without running it, so SettingActivity is built
        // by hand from the captured intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        assertEquals("1920x1080", settings.binding.often.valueText.getText().toString());
    }

    @Test
    public void storeLocationSwitchPutsTheLastKnownPositionInTheNextPhoto() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.2);
        here.setLongitude(16.37);
        here.setTime(System.currentTimeMillis());
        // The simulated fix becomes the last known GPS position, which the next photo is expected
        // to carry.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);

        tap(topBar.findViewById(R.id.iv_setting));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        tap(settings.binding.item6);
        // The switch asks for the location; the user allows it.
        assertTrue(Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The permission is granted to the application, so the camera screen sees it once the
        // settings screen has finished.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        settings.finish();

        float[] latLong = new float[2];
        assertTrue(new ExifInterface(takePhoto().getAbsolutePath()).getLatLong(latLong));
        // The tolerance allows for rounding in the EXIF degree, minute and second fields.
        assertEquals(48.2f, latLong[0], 0.001f);
        assertEquals(16.37f, latLong[1], 0.001f);
    }

    @Test
    public void ratioChosenInTheTopBarGivesTheNextPhotoThatSize() {
        // This is the photo size menu's value that the test names 16:9.
        int ratio16x9 = 1;
        choose(topBar.binding.ivSize, topBar.binding.rvPhotoSize, topBar.photoSizeAdapter.items, ratio16x9);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image's width and height are decoded, not its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(takePhoto().getAbsolutePath(), bounds);
        // Held upright, as the back camera turns it.
        assertEquals(900, bounds.outWidth);
        assertEquals(1600, bounds.outHeight);
    }

    @Test
    public void pngFormatSavesAPng() throws Exception {
        int png = 1;
        choose(topBar.binding.ivMore, topBar.binding.rvPhotoFormat, topBar.photoFormatAdapter.items, png);
        File file = takePhoto();
        assertTrue(file.getName().endsWith(".png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void savedJpegFollowsTheImageQuality() {
        // The first shot uses the default quality; after quality 50 the same scene must make a
        // smaller JPEG.
        long best = takePhoto().length();
        CameraSettings.getInstance().setImageQuality(50);
        assertTrue(takePhoto().length() < best);
    }

    @Test
    public void frontCameraWithoutFlashOffersOnlyOff() {
        tap(activity.binding.fifthIcon);
        assertTrue(activity.previewController.isFrontFacing());
        // The flash menu then holds only the value 0.
        assertEquals(Arrays.asList(0), topBar.flashModeAdapter.items);
    }

    @Test
    public void switchingCameraCoversThePreviewWithItsLastFrameUntilTheCameraHasReopened() {
        XRelativelayout root = activity.binding.rootLayout;
        PreviewSurfaceView preview = activity.previewController.getRenderView();
        // The screen has settled; from here frames and animations step only as time passes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With the choreographer paused, frames and animations move only when the looper's clock
        // is advanced.
        ShadowChoreographer.setPaused(true);
        tap(activity.binding.fifthIcon);
        assertTrue(activity.previewController.isFrontFacing());
        // The cover is expected as the child just above the card view in the root layout.
        View above = root.getChildAt(root.indexOfChild(activity.binding.cardView) + 1);
        assertTrue(above instanceof CropView);
        CropView cover = (CropView) above;
        // Running the render thread's queued work shows the preview drawing locked while the
        // camera switches.
        shadowOf(preview.renderThread.handlerThread.getLooper()).idle();
        assertTrue(preview.renderLocked);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The frame drawn last before the switch, at 0.4 scale.
        assertEquals((int) (preview.getWidth() * 0.4f), cover.bitmap.getWidth());
        // The root intercepts touches exactly once while the cover is up.
        assertEquals(1, root.interceptCount);

        // Time passes: the cover fades away, then leaves and gives the touches back.
        for (int i = 0; i < 10; i++) {
            // Ten steps of 100 ms move the clock one second, long enough for the fade to finish
            // and the cover to be removed.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNull(cover.getParent());
        assertEquals(0, root.interceptCount);
        shadowOf(preview.renderThread.handlerThread.getLooper()).idle();
        // Once the cover has gone and the render thread has run again, the preview draws freely.
        assertFalse(preview.renderLocked);
    }

    @Test
    public void recorderGetsTheChosenSizeFpsAndBitRate() {
        // The frame rate is written straight into the settings store under its key, as the text
        // 24.
        CameraSettings.store.mmkv.putString("KEY_VIDEO_FPS0", "24");
        CameraSettings.getInstance().setVideoBitRate("8000000");
        int video = 6;
        run.selectFunction(video);
        // This is the video size menu's value that the test names 720p.
        int size720p = 2;
        choose(topBar.binding.ivSize, topBar.binding.rvVideoSize, topBar.videoSizeAdapter.items, size720p);

        activity.binding.iconMiddle.performClick();
        // The recorder is set by the click itself, with no idling, so it can be read at once.
        MediaRecorder recorder = activity.previewController.recorder;
        assertNotNull(recorder);
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(1280, shadow.getVideoWidth());
        assertEquals(720, shadow.getVideoHeight());
        assertEquals(24, shadow.getVideoFrameRate());
        assertEquals(8000000, shadow.getVideoEncodingBitRate());
        // Starting the recording leaves the function on the one named video.
        assertEquals(video, FunctionManager.getInstance().getFunctionIndex());
    }
}
