package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.top.TopBarMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.camera2.CameraController;

/**
 * Capture follows what the top bar and the settings screen chose, on a camera with a 1600x1200
 * sensor that records the usual video sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureSettingsTest {
    MainActivity activity;
    TopBarMenuLayout topBar;

    @Before
    public void startCameraScreen() {
        // The stores and the function outlive a test: each test starts as a new install.
        CameraSettings.store.mmkv.clear();
        FunctionManager.getInstance().prefs.mmkv.clear();
        FunctionManager.currentFunction = FunctionManager.getInstance().getFunctionIndex();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // The shadow keeps one parameter set per camera id, so these hold for every open.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", "1600x1200,1600x900,1200x1200,640x480");
        parameters.set("preview-size-values", "1920x1080,1440x1080,1080x1080,640x480");
        parameters.set("video-size-values", "1920x1080,1280x720,640x480");
        camera.release();
        camera = Camera.open(1);
        camera.getParameters().remove("flash-mode-values");
        camera.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        topBar = activity.binding.topBarMenuLayout;
    }

    /** Opens a top-bar menu with its icon and picks the item. */
    private void choose(View icon, RecyclerView list, List<Integer> items, int item) {
        icon.performClick();
        ShadowLooper.idleMainLooper();
        list.getChildAt(items.indexOf(item)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the shutter and waits for the photo the camera screen is told of. */
    private File takePhoto() throws InterruptedException {
        File[] saved = new File[1];
        activity.previewController.listener = new CameraController.Listener() {
            @Override
            public void onPhotoSaved(File file, boolean mirrored) {
                saved[0] = file;
                activity.onPhotoSaved(file, mirrored);
            }
        };
        activity.binding.iconMiddle.performClick();
        for (int i = 0; i < 200 && saved[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(saved[0]);
        return saved[0];
    }

    @Test
    public void cameraScreenStartsOnACameraThatRecords1080p() {
        assertNotNull(activity.previewController.camera);
        assertTrue(topBar.videoSizeAdapter.items.contains(1));
    }

    @Test
    public void ratioChosenInTheTopBarGivesTheNextPhotoThatSize() throws Exception {
        int ratio16x9 = 1;
        choose(topBar.binding.ivSize, topBar.binding.rvPhotoSize, topBar.photoSizeAdapter.items, ratio16x9);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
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
    public void savedJpegFollowsTheImageQuality() throws Exception {
        long best = takePhoto().length();
        CameraSettings.getInstance().setImageQuality(50);
        assertTrue(takePhoto().length() < best);
    }

    @Test
    public void frontCameraWithoutFlashOffersOnlyOff() {
        activity.binding.fifthIcon.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.previewController.isFrontFacing());
        assertEquals(Arrays.asList(0), topBar.flashModeAdapter.items);
    }

    @Test
    public void recorderGetsTheChosenSizeFpsAndBitRate() {
        CameraSettings.store.mmkv.putString("KEY_VIDEO_FPS0", "24");
        CameraSettings.getInstance().setVideoBitRate("8000000");
        int video = 6;
        activity.binding.filterRecycler.getChildAt(activity.functionAdapter.items.indexOf(video)).performClick();
        ShadowLooper.idleMainLooper();
        int size720p = 2;
        choose(topBar.binding.ivSize, topBar.binding.rvVideoSize, topBar.videoSizeAdapter.items, size720p);

        activity.binding.iconMiddle.performClick();
        MediaRecorder recorder = activity.previewController.recorder;
        assertNotNull(recorder);
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(1280, shadow.getVideoWidth());
        assertEquals(720, shadow.getVideoHeight());
        assertEquals(24, shadow.getVideoFrameRate());
        assertEquals(8000000, shadow.getVideoEncodingBitRate());
        assertEquals(video, FunctionManager.getInstance().getFunctionIndex());
    }
}
