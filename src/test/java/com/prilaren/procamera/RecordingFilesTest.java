package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.prilaren.procamera.album.AlbumEditorsTest;

import app.album.preview.AlbumPaths;
import app.billing.FunctionManager;
import app.timelapse.TimeLapseHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingFilesTest {
    MainActivity activity;
    File album;

    @Before
    public void startCameraScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        album = new File(AlbumPaths.rootPath);
        album.mkdirs();
    }

    void selectFunction(int function) {
        int position = activity.functionAdapter.items.indexOf(function);
        activity.binding.filterRecycler.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(function, FunctionManager.getInstance().getFunctionIndex());
    }

    Set<String> albumFiles() {
        String[] names = album.list();
        return new HashSet<>(Arrays.asList(names == null ? new String[0] : names));
    }

    @Test
    public void timeLapseShutterEncodesTheFramesIntoAnAlbumVideo() throws Exception {
        int timeLapse = 7;
        selectFunction(timeLapse);
        Set<String> before = albumFiles();
        activity.binding.iconMiddle.performClick();
        ShadowLooper.idleMainLooper();
        TimeLapseHost host = TimeLapseHost.getInstance();
        assertTrue(host.isRunning());
        for (int i = 0; i < 100 && host.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        activity.binding.iconMiddle.performClick();
        Set<String> added = albumFiles();
        added.removeAll(before);
        // Publishing creates the album file, then copies the video into it.
        for (int i = 0; i < 100 && (added.isEmpty() || new File(album, added.iterator().next()).length() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            added = albumFiles();
            added.removeAll(before);
        }
        assertEquals(1, added.size());
        assertTrue(new File(album, added.iterator().next()).length() > 0);
    }

    @Test
    public void shortVideoShutterRecordsIntoANewAlbumFile() {
        int shortVideo = 6;
        selectFunction(shortVideo);
        Set<String> before = albumFiles();
        activity.binding.iconMiddle.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.previewController.isRecording());
        activity.binding.iconMiddle.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.previewController.isRecording());

        Set<String> added = albumFiles();
        added.removeAll(before);
        assertEquals(1, added.size());
        File video = new File(album, added.iterator().next());
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
    }
}
