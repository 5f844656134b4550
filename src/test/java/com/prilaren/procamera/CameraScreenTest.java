package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.album.preview.AlbumPaths;
import app.billing.FunctionManager;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    MainActivity activity;

    @Before
    public void startCameraScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.previewController.camera);
    }

    @Test
    public void shutterSavesPhotoToAlbumAndShowsThumbnail() throws Exception {
        File album = new File(AlbumPaths.rootPath);
        int before = album.exists() ? album.list().length : 0;
        activity.binding.iconMiddle.performClick();
        for (int i = 0; i < 100 && activity.binding.albumView.bitmap == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before + 1, album.list().length);
        assertNotNull(activity.binding.albumView.bitmap);
    }

    @Test
    public void modeTabSelectsFunctionAndShowsItsPanel() {
        int pro = 3;
        int position = activity.functionAdapter.items.indexOf(pro);
        activity.binding.filterRecycler.getChildAt(position).performClick();
        assertEquals(pro, FunctionManager.getInstance().getFunctionIndex());
        assertEquals(View.VISIBLE, activity.binding.proModeLayout.getVisibility());
        assertEquals(View.GONE, activity.binding.ccdLayout.getVisibility());
    }

    @Test
    public void zoomBarZoomsTheCamera() {
        Camera.Parameters parameters = activity.previewController.camera.camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "3");
        parameters.set("zoom-ratios", "100,150,200,300");
        activity.previewController.camera.camera.setParameters(parameters);
        activity.previewController.reopenCamera();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.binding.zoomBarLayout.binding.seekBar.getMax() > 0);
        activity.binding.zoomBarLayout.binding.seekBar.setProgress(2);
        assertEquals(2, activity.previewController.camera.getZoom());
    }
}
