package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.album.preview.AlbumPaths;
import app.billing.FunctionManager;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;

    @Before
    public void startCameraScreen() {
        activity = run.start();
        assertNotNull(activity.previewController.camera);
    }

    @Test
    public void shutterSavesPhotoToAlbumAndShowsThumbnail() {
        File album = new File(AlbumPaths.rootPath);
        int before = album.exists() ? album.list().length : 0;
        activity.binding.iconMiddle.performClick();
        waitFor(() -> activity.binding.albumView.bitmap != null);
        assertEquals(before + 1, album.list().length);
    }

    @Test
    public void modeTabSelectsFunctionAndShowsItsPanel() {
        int pro = 3;
        run.selectFunction(pro);
        assertEquals(pro, FunctionManager.getInstance().getFunctionIndex());
        assertEquals(View.VISIBLE, activity.binding.proModeLayout.getVisibility());
        assertEquals(View.GONE, activity.binding.ccdLayout.getVisibility());
    }

    @Test
    public void zoomBarZoomsTheCamera() {
        run.reopenWith("zoom-supported", "true", "max-zoom", "3", "zoom-ratios", "100,150,200,300");
        assertTrue(activity.binding.zoomBarLayout.binding.seekBar.getMax() > 0);
        activity.binding.zoomBarLayout.binding.seekBar.setProgress(2);
        assertEquals(2, activity.previewController.camera.getZoom());

        // A pinch to 1.5 times the zoom moves the bar along.
        activity.previewController.zoomBy(1.5f);
        assertEquals(3, activity.binding.zoomBarLayout.binding.seekBar.getProgress());
        assertEquals("3.0X", activity.binding.zoomBarLayout.binding.titleText.getText().toString());
    }
}
