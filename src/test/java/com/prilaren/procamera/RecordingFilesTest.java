/*
 * Checks video recording on the camera screen under Robolectric with native graphics. One test
 * confirms that two shutter taps in short video leave exactly one new, non-empty .mp4 in the album
 * folder. The other confirms that the camera permission request also asks for the microphone, and
 * that granting it makes the recorder take sound from the camcorder source. Each test registers a
 * test media provider, starts the screen through the CameraScreenRun rule and makes sure the album
 * folder exists. File names are snapshotted before recording so only files added since then are
 * compared.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.prilaren.procamera.album.AlbumEditorsTest;

import app.album.preview.AlbumPaths;
import app.billing.FunctionManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingFilesTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    File album;

    @Before
    public void startCameraScreen() {
        // Registers the test media store under the "media" authority before the screen starts, so
        // content-resolver calls made during start-up find a provider.
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        activity = run.start();
        album = new File(AlbumPaths.rootPath);
        // mkdirs creates the album folder when it is missing and does nothing when it already
        // exists, so listing it afterwards works.
        album.mkdirs();
    }

    void selectFunction(int function) {
        run.selectFunction(function);
        // Confirms the switch took effect, so a later failure points at recording rather than at
        // function selection.
        assertEquals(function, FunctionManager.getInstance().getFunctionIndex());
    }

    /** The album's files that are not among those before. */
    Set<String> added(Set<String> before) {
        // File.list returns null for a missing or unreadable folder; that case is treated as no
        // names, so the set comes out empty instead of the code throwing.
        String[] names = album.list();
        Set<String> added = new HashSet<>(Arrays.asList(names == null ? new String[0] : names));
        added.removeAll(before);
        return added;
    }

    @Test
    public void shortVideoShutterRecordsIntoANewAlbumFile() {
        int shortVideo = 6;
        selectFunction(shortVideo);
        // An empty "before" set makes the helper return every file present now, which then serves
        // as the baseline.
        Set<String> before = added(Set.of());
        // The first tap starts recording and the second stops it; the saved file is then expected
        // to be complete.
        tap(activity.binding.iconMiddle);
        assertTrue(activity.previewController.isRecording());
        tap(activity.binding.iconMiddle);
        assertFalse(activity.previewController.isRecording());

        Set<String> added = added(before);
        assertEquals(1, added.size());
        File video = new File(album, added.iterator().next());
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
    }

    @Test
    public void cameraRequestAsksForTheMicrophoneTooAndAGrantedOneGivesVideosSound() {
        ShadowApplication app = shadowOf(activity.getApplication());
        // Denying the camera and then cycling pause and resume makes the screen ask for
        // permissions again, so the last request can be inspected.
        app.denyPermissions(Manifest.permission.CAMERA);
        run.controller.pause().resume();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Builds one PERMISSION_GRANTED entry per requested permission, because
        // onRequestPermissionsResult takes results parallel to the permission array.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs the main-looper work queued by the result handler before a function is selected.
        ShadowLooper.idleMainLooper();

        int shortVideo = 6;
        selectFunction(shortVideo);
        tap(activity.binding.iconMiddle);
        // Reads the audio source set on the shadowed MediaRecorder while it records; the following
        // tap stops the recording so none stays open.
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadowOf(activity.previewController.recorder).getAudioSource());
        tap(activity.binding.iconMiddle);
    }
}
