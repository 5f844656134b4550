/*
 * Robolectric tests that drive the app from the camera screen through the album grid, the preview,
 * the photo and video editors, and the result and share screens. HostMediaStore is registered
 * under the "media" authority before each start. It lists the album folder's files as cursor rows
 * with a hash-derived id, serves those files by id, and creates files on insert. Each test writes
 * a small JPEG, or a fake clip whose track is registered with ShadowMediaExtractor, into the album
 * folder and reaches it through openInPreview or editFromPreview. openInPreview keeps the grid's
 * controller in gridScreen for later lifecycle steps and touches. The other helpers poll the main
 * looper for started screens and dispatch synthetic touches and drags.
 */
package com.prilaren.procamera.album;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.touch;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.procamera.CameraScreenRun;
import com.prilaren.procamera.MainActivity;
import com.prilaren.procamera.edit.EditActivity;
import com.prilaren.procamera.edit.export.ExportAndResultActivity;
import com.prilaren.procamera.edit.video.EditVideoActivity;
import com.prilaren.procamera.edit.video.ExportVideoAndResultActivity;
import com.prilaren.procamera.view.EditVideoTrimView;
import com.prilaren.procamera.view.PivotSeekbar;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;

import app.album.model.MediaLoader;
import app.album.preview.AlbumPaths;
import app.edit.adjust.list.AdjustItem;
import app.editvideo.callbacks.EditVideoCache;

@RunWith(RobolectricTestRunner.class)
public class AlbumEditorsTest {
    /**
     * Starts the camera screen for each test and supplies the static waitFor, touch and clickItem
     * helpers; JUnit needs the field to be public.
     */
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    /**
     * Set in startCameraScreen from run.start().
     */
    public MainActivity camera;
    public File album;
    /**
     * Set only by openInPreview, so it stays null in tests that never go through the grid.
     */
    public ActivityController<AlbumActivity> gridScreen;

    /** The host's media store: lists the files in the app's album folder, as the system scanner would. */
    public static class HostMediaStore extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow MediaLoader.PROJECTION, so each row below must list its values in
            // that order.
            MatrixCursor cursor = new MatrixCursor(MediaLoader.PROJECTION);
            // listFiles gives null when the folder is missing; the loop guard then yields an empty
            // cursor.
            File[] files = new File(AlbumPaths.rootPath).listFiles();
            String id = uri.getLastPathSegment();
            for (int i = 0; files != null && i < files.length; i++) {
                String path = files[i].getPath();
                boolean video = path.endsWith(".mp4");
                // Selection args, when given, must hold the file path first, and an all-digit last
                // segment must equal the path's id. For example, args {path of IMG_1.jpg} keep
                // only that file's row, and a collection URI whose last segment has letters keeps
                // every row.
                if ((args == null || args[0].equals(path)) && (!TextUtils.isDigitsOnly(id) || id.equals(id(path)))) {
                    // The .mp4 extension alone picks the video MIME type and a 2000 value, which
                    // is why the album lists every clip at 2 s. lastModified is in milliseconds,
                    // so dividing by 1000 gives seconds.
                    cursor.addRow(new Object[]{id(path), path, video ? "video/mp4" : "image/jpeg", 64, 48,
                            video ? 2000 : 0, 0, files[i].getName(), "album", files[i].lastModified() / 1000});
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports one row deleted but removes nothing, so a file that disappears after a
            // delete was removed by other code.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Keeps the low 16 bits of the path's hash as a decimal string, so ids range from "0" to
         * "65535". A hash of -1, for example, gives 0xffff, or "65535".
         */
        static String id(String path) {
            return String.valueOf(path.hashCode() & 0xffff);
        }

        /** Publishing: the new item's file under its relative path of the shared storage. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Resolves RELATIVE_PATH and DISPLAY_NAME against the current external storage
            // directory; both values must be present for the File to be built.
            File file = new File(new File(Environment.getExternalStorageDirectory(),
                    values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            try {
                // Parents are created first because createNewFile throws when the folder is
                // absent. An existing file is left as it is.
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                // A null URI tells the caller the insert failed.
                return null;
            }
            // The id is derived from the full path, but openFile searches only the album folder,
            // so the returned URI can be opened only when the file lands there.
            return Uri.withAppendedPath(uri, id(file.getPath()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File[] files = new File(AlbumPaths.rootPath).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (id(files[i].getPath()).equals(uri.getLastPathSegment())) {
                    // parseMode turns a mode string such as "r" or "rw" into the descriptor's open
                    // flags.
                    return ParcelFileDescriptor.open(files[i], ParcelFileDescriptor.parseMode(mode));
                }
            }
            // An id that matches no album file fails the open.
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Changes nothing and reports zero rows updated.
            return 0;
        }
    }

    @Before
    public void startCameraScreen() {
        // Registered before the camera starts, so every media query the app makes from its first
        // screen reaches this provider.
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
        camera = run.start();
        album = new File(AlbumPaths.rootPath);
        // The folder must exist before photo() and video() write into it. mkdirs does nothing when
        // it is already there.
        album.mkdirs();
    }

    /** Waits for the activity to start the given screen and returns its intent. */
    static Intent awaitStarted(android.app.Activity from, Class<?> screen) {
        // A one-slot array, because the lambda may only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the started-activity queue until a match is found. Intents for other screens
            // are consumed and dropped, so a later search cannot see them.
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Non-null once waitFor has returned after the condition held.
        return found[0];
    }

    /** Draws the view as the screen would, on a canvas of the given width, so it lays out its scale. */
    static void draw(View view, int width) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        view.draw(new Canvas(Bitmap.createBitmap(width, view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Sends down at fromX, one move to toX and up, all with the same timestamp. It then idles the
     * main looper so work posted by the touch handlers runs before the caller checks results.
     */
    static void drag(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger at the view's point (x, y) of the window: the touch goes to whatever lies on top there. */
    static void windowTouch(View view, int action, float x, float y) {
        // Adding the window offset of the view turns view-local coordinates into window
        // coordinates. Hit-testing from the root view then picks the target.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the photo editor's feature of the type from its bottom list. */
    static void openFeature(EditActivity editor, int type) {
        // Clicks every item whose type matches; an absent type clicks nothing.
        for (int i = 0; i < editor.featureAdapter.items.size(); i++) {
            if (((AdjustItem) editor.featureAdapter.items.get(i)).type == type) {
                clickItem(editor.editBottomPanel.views.recyclerView, i);
            }
        }
    }

    File photo(String name) throws Exception {
        File file = new File(album, name);
        // try-with-resources closes the stream, so the JPEG is complete on disk before the app
        // reads it. The 64x48 size matches the size the provider reports.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A 1 s clip (the album lists every clip at 2 s). */
    File video(String name) throws Exception {
        // An integer frame rate of 30.
        return video(name, 30);
    }

    /** The clip with its track's frame rate as given: an Integer, or a Float as some phones write it. */
    File video(String name, Number frameRate) throws Exception {
        File video = new File(album, name);
        // 512 × 30 = 15,360 bytes of value 7 serve as both the file's contents and the track's
        // samples. The export test compares against these bytes to see whether the file was
        // rewritten.
        byte[] samples = new byte[512 * 30];
        Arrays.fill(samples, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(samples);
        }
        MediaFormat track = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48);
        // MediaFormat durations are in microseconds, so 1,000,000 is one second.
        track.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // Any Number other than Float goes through the Integer cast, so a Double or a Long throws
        // ClassCastException.
        if (frameRate instanceof Float) {
            track.setFloat(MediaFormat.KEY_FRAME_RATE, (Float) frameRate);
        } else {
            track.setInteger(MediaFormat.KEY_FRAME_RATE, (Integer) frameRate);
        }
        // Keyed by the file path, so a MediaExtractor opened on this path sees this track and
        // these samples.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), track, samples);
        return video;
    }

    /** Camera screen → album thumbnail → tap on the file's grid tile → preview. */
    AlbumPreviewActivity openInPreview(File file) throws Exception {
        camera.binding.albumView.performClick();
        // Idling lets the click's posted work run, so the start of the album screen is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent toAlbum = shadowOf(camera).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
        // setup() runs create through visible. The controller is kept so tests can later cycle the
        // grid's lifecycle.
        gridScreen = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup();
        AlbumActivity grid = gridScreen.get();
        // The album loads asynchronously; touching a tile before items arrive would find no
        // children.
        waitFor(() -> grid.albumAdapter.items2 != null && !grid.albumAdapter.items2.isEmpty());
        int position = -1;
        // The matching index doubles as the recycler's child index, so the tile must be among the
        // children currently laid out.
        for (int i = 0; i < grid.albumAdapter.items2.size(); i++) {
            if (grid.albumAdapter.items2.get(i).path.equals(file.getPath())) {
                position = i;
            }
        }
        assertNotEquals("listed in the album grid", -1, position);
        touch(grid.binding.rvMedia.getChildAt(position));
        // The grid starts the preview for a result, so it is read from the for-result queue, not
        // the plain one.
        Intent toPreview = shadowOf(grid).getNextStartedActivityForResult().intent;
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, toPreview).setup().get();
        waitFor(() -> preview.currentItem != null);
        return preview;
    }

    /**
     * Returns the editor's intent without starting it, so each test chooses how far to drive the
     * editor's lifecycle.
     */
    public Intent editFromPreview(File file, Class<?> editor) throws Exception {
        AlbumPreviewActivity preview = openInPreview(file);
        preview.findViewById(R.id.tv_album_preview_edit).performClick();
        // Idling lets the click's posted work run, so the editor's start is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void savedPhotoIsListedOpensInPreviewAndDeletesFromThere() throws Exception {
        File photo = photo("IMG_1.jpg");
        AlbumPreviewActivity preview = openInPreview(photo);
        assertEquals(photo.getPath(), preview.currentItem.path);

        preview.binding.imageSecond.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion may finish off the main thread, so the test polls for the file to vanish.
        waitFor(() -> !photo.exists());
    }

    @Test
    public void photoEditorAdjustUndoRedoThenSaveWritesThePhotoAndShowsTheResult() throws Exception {
        File photo = photo("IMG_2.jpg");
        Intent intent = editFromPreview(photo, EditActivity.class);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitFor(() -> editor.imageLoaded);
        // The feature type passed to openFeature.
        int clarity = 3;
        openFeature(editor, clarity);
        // Reads the first parameter's value before any change so undo can be checked against it.
        long paramId = editor.adjustPresenter.currentFeature.params.get(0).paramId;
        double before = editor.adjustPresenter.getAdjustValue(paramId);

        PivotSeekbar bar = editor.binding.pivotFirst;
        // Drawing computes currentProgressPosition and barEndX, which the drag needs.
        draw(bar, bar.getWidth());
        // Drags from the current handle to the bar's end. A y of height - 1 keeps the touch inside
        // the view.
        drag(bar, bar.currentProgressPosition, bar.barEndX, bar.getHeight() - 1);
        double edited = editor.adjustPresenter.getAdjustValue(paramId);
        // A delta of 0.0 makes this an exact comparison, so any change in value passes.
        assertNotEquals(before, edited, 0.0);

        editor.findViewById(R.id.iv_edit_undo).performClick();
        ShadowLooper.idleMainLooper();
        // Undo must restore the exact earlier value, and the redo below the exact edited one.
        assertEquals(before, editor.adjustPresenter.getAdjustValue(paramId), 0.0);

        editor.findViewById(R.id.iv_edit_redo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(edited, editor.adjustPresenter.getAdjustValue(paramId), 0.0);

        editor.findViewById(R.id.iv_edit_save).performClick();
        // Saving can finish off the main thread, so the result screen is awaited, not read at
        // once.
        Intent toResult = awaitStarted(editor, ExportAndResultActivity.class);
        File saved = new File(toResult.getStringExtra(ExportAndResultActivity.EXTRA_MEDIA_PATH));
        // The edit is written as a new file in the album folder, leaving the source photo in
        // place.
        assertEquals(album, saved.getParentFile());
        assertNotEquals(photo, saved);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
        // decoding pixels.
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(64, bounds.outWidth);
        assertEquals(48, bounds.outHeight);

        ExportAndResultActivity result = Robolectric.buildActivity(ExportAndResultActivity.class, toResult).setup().get();
        assertTrue(result.binding.thirdShareView.isShown() && result.binding.fourthShareView.isShown());
        result.findViewById(R.id.iv_result_next).performClick();
        ShadowLooper.idleMainLooper();
        // Next opens the preview on the saved file, passed in the "mediaPath" extra.
        assertEquals(saved.getPath(), awaitStarted(result, AlbumPreviewActivity.class).getStringExtra("mediaPath"));

        // Back in the album, the saved photo is listed.
        gridScreen.pause().stop();
        gridScreen.restart().resume();
        waitFor(() -> gridScreen.get().albumAdapter.items2.stream().anyMatch(item -> item.path.equals(saved.getPath())));
    }

    @Test
    public void aPictureLoadedBeforeThePreviewSurfaceIsShownOnIt() throws Exception {
        // create() only, so the picture loads before any surface exists.
        ActivityController<EditActivity> screen = Robolectric.buildActivity(EditActivity.class,
                editFromPreview(photo("IMG_5.jpg"), EditActivity.class)).create();
        EditActivity editor = screen.get();
        waitFor(() -> editor.imageLoaded);
        assertNull("no surface yet", editor.binding.glView.renderer);
        boolean[] drawn = new boolean[1];
        // The callback is set before the remaining lifecycle steps, so the first frame drawn after
        // the surface appears is caught.
        editor.binding.glView.setFirstRenderCallback(() -> drawn[0] = true);
        screen.start().postCreate(null).resume().visible();
        waitFor(() -> drawn[0]);
    }

    @Test
    public void aSecondTapOnSaveWhileSavingSavesNothingMore() throws Exception {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                editFromPreview(photo("IMG_6.jpg"), EditActivity.class)).setup().get();
        waitFor(() -> editor.imageLoaded);
        // Counted after the image loads, so only files the save adds change the count.
        int files = album.list().length;
        View save = editor.findViewById(R.id.iv_edit_save);
        touch(save);
        // Two taps in a row, before any looper idling between them.
        touch(save);
        awaitStarted(editor, ExportAndResultActivity.class);
        // Time for a second save, were one under way.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // After the one awaited start, no further screen may have been started.
        assertNull("one result screen", shadowOf(editor).getNextStartedActivity());
        // Exactly one new file in the album.
        assertEquals(files + 1, album.list().length);
    }

    @Test
    public void videoEditorLiftsItsOverlayThenSaveExportsTheTrimmedVideoAndShowsTheResult() throws Exception {
        File video = video("VID_1.mp4");
        // Kept so the test can later tell whether export rewrote the file.
        byte[] samples = Files.readAllBytes(video.toPath());

        Intent intent = editFromPreview(video, EditVideoActivity.class);
        // The time label is a length, the same in every time zone (India is 5:30 ahead of GMT).
        TimeZone zone = TimeZone.getDefault();
        // Restored in finally so later tests run in their own default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        try {
            // The overlay must stop being visible before the editor is usable.
            waitFor(() -> editor.binding.opBar.getVisibility() != View.VISIBLE);
            assertEquals("the album lists the clip at 2 s", "00:00/00:02", editor.binding.tvVideoTime.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
        // INVISIBLE, not GONE, so the bar keeps its space in the layout.
        assertEquals(View.INVISIBLE, editor.binding.opBar.getVisibility());
        // Turning the phone would recreate the editor without its edits, and the export screen would export again.
        for (Class<?> screen : new Class<?>[]{EditActivity.class, EditVideoActivity.class, ExportVideoAndResultActivity.class}) {
            // Each screen is fixed to portrait in the manifest.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getPackageManager()
                    .getActivityInfo(new ComponentName(editor, screen), 0).screenOrientation);
        }
        // With the 1 s track of 1,000,000 µs, the cache's trim range comes out at 500,000 µs, half
        // the clip.
        editor.binding.bottomPanel.onParamValueChanged(2, 0.5f);
        assertEquals(500_000L, EditVideoCache.INSTANCE.trimRange.getDuration());

        editor.findViewById(R.id.iv_edit_save).performClick();
        ShadowLooper.idleMainLooper();
        ExportVideoAndResultActivity export = Robolectric.buildActivity(ExportVideoAndResultActivity.class,
                awaitStarted(editor, ExportVideoAndResultActivity.class)).setup().get();
        // Export runs asynchronously; the action row appears when it is done.
        waitFor(() -> export.binding.actionLayout.getVisibility() == View.VISIBLE);
        assertEquals("100%", export.binding.tvProgress.getText().toString());
        // The result path is the source path, and its bytes no longer match the samples, so export
        // wrote over the source file.
        assertEquals(video.getPath(), export.resultPath);
        assertTrue(video.length() > 0);
        assertFalse(Arrays.equals(samples, Files.readAllBytes(video.toPath())));
    }

    @Test
    public void aClipWithAFractionalFrameRateOpensAndPlaysInTheVideoEditor() throws Exception {
        // 29.97f takes the setFloat branch of video(), exercising the Float frame-rate key.
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                editFromPreview(video("VID_3.mp4", 29.97f), EditVideoActivity.class)).setup().get();
        waitFor(() -> editor.binding.opBar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void videoTrimTakesTouchesOnTheBarsAndThePlayheadShowsItsTime() throws Exception {
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                editFromPreview(video("VID_2.mp4"), EditVideoActivity.class)).setup().get();
        waitFor(() -> editor.binding.opBar.getVisibility() != View.VISIBLE);
        // Opens the trim mode that Done and Cancel later leave.
        clickItem(editor.binding.bottomPanel.binding.recyclerView, 0);
        // Advances the looper clock one second so delayed posts from opening trim run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The playhead, from the start to the end of the 1 s clip.
        EditVideoTrimView bar = editor.binding.bottomPanel.binding.trimView;
        // Two pixels right of the playhead, at the bar's vertical middle.
        float x = bar.getBarPos() + 2, y = bar.getHeight() / 2f;
        windowTouch(bar, MotionEvent.ACTION_DOWN, x, y);
        // Moving by the width less two handle widths carries the playhead to the clip's end, so
        // the label reads "00:01".
        windowTouch(bar, MotionEvent.ACTION_MOVE, x + bar.getWidth() - 2 * EditVideoTrimView.handleWidth, y);
        View label = editor.binding.bottomPanel.binding.textView;
        assertEquals("00:01", editor.binding.bottomPanel.binding.textView.getText().toString());
        // The label's centre, in parent coordinates (left + translationX + half its width), must
        // sit within 1 px of the playhead's x.
        assertEquals("the time sits over the playhead", bar.getLeft() + bar.getBarPos(),
                label.getLeft() + label.getTranslationX() + label.getWidth() / 2f, 1f);
        windowTouch(bar, MotionEvent.ACTION_UP, x, y);

        View done = editor.findViewById(R.id.iv_secondary_done);
        // Sent from the root view, so the touch reaches Done only if nothing else lies on top of
        // it.
        windowTouch(done, MotionEvent.ACTION_DOWN, done.getWidth() / 2f, done.getHeight() / 2f);
        windowTouch(done, MotionEvent.ACTION_UP, done.getWidth() / 2f, done.getHeight() / 2f);
        assertFalse(editor.editState.trimMode);
    }

    @Test
    public void cancellingTheTrimPutsThePlayheadBackAtTheClipsStart() throws Exception {
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                editFromPreview(video("VID_4.mp4"), EditVideoActivity.class)).setup().get();
        waitFor(() -> editor.binding.opBar.getVisibility() != View.VISIBLE);
        clickItem(editor.binding.bottomPanel.binding.recyclerView, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Cancel, unlike Done, leaves trim without keeping the playhead's move.
        editor.findViewById(R.id.iv_secondary_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.editState.trimMode);
        // The time label is back at the start of the 2 s clip.
        assertEquals("00:00/00:02", editor.binding.tvVideoTime.getText().toString());
    }

    @Test
    public void aQuickDoubleTapOnAGridTileStartsNoSelection() throws Exception {
        openInPreview(photo("IMG_3.jpg"));
        // The first tap was openInPreview's tap on the tile; 150 ms pass after it.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        // The second press, held past 300 ms from the first tap but not from its own start.
        AlbumActivity grid = gridScreen.get();
        long now = SystemClock.uptimeMillis();
        // Down with no up; grid tile 0 is the only file in this test.
        grid.binding.rvMedia.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The press is now 350 ms past the first tap but only 200 ms past its own start.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(grid.isSelectMode);
    }

    @Test
    public void sharingASavedPhotoHandsOnAUriTheProviderServes() throws Exception {
        // AlbumPaths keeps the shared storage of the first test run in this JVM; it is this test's too.
        ShadowEnvironment.setExternalStorageDirectory(album.getParentFile().getParentFile().toPath());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                editFromPreview(photo("IMG_4.jpg"), EditActivity.class)).setup().get();
        waitFor(() -> editor.imageLoaded);
        editor.findViewById(R.id.iv_edit_save).performClick();
        Intent toResult = awaitStarted(editor, ExportAndResultActivity.class);
        File saved = new File(toResult.getStringExtra(ExportAndResultActivity.EXTRA_MEDIA_PATH));
        ExportAndResultActivity result = Robolectric.buildActivity(ExportAndResultActivity.class, toResult).setup().get();
        result.findViewById(R.id.share_view_system).performClick();
        Intent[] chooser = new Intent[1];
        // Polls the started-activity queue until the chooser appears; once found, the slot
        // short-circuits further reads.
        waitFor(() -> chooser[0] != null || (chooser[0] = shadowOf(result).getNextStartedActivity()) != null);
        // The chooser wraps the send intent, whose EXTRA_STREAM holds the URI being shared.
        Uri shared = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = result.getContentResolver().openInputStream(shared)) {
            // Reading through the resolver must return exactly the saved file's bytes.
            assertTrue(Arrays.equals(Files.readAllBytes(saved.toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void theShareChooserIsTitledInTheDevicesLanguage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(album.getParentFile().getParentFile().toPath());
        // Starts the result screen directly with the photo's path, skipping the editor.
        Intent toResult = new Intent(camera, ExportAndResultActivity.class)
                .putExtra(ExportAndResultActivity.EXTRA_MEDIA_PATH, photo("IMG_7.jpg").getPath());
        ExportAndResultActivity result = Robolectric.buildActivity(ExportAndResultActivity.class, toResult).setup().get();
        result.findViewById(R.id.share_view_system).performClick();
        Intent[] chooser = new Intent[1];
        waitFor(() -> chooser[0] != null || (chooser[0] = shadowOf(result).getNextStartedActivity()) != null);
        // The chooser's title must read "Share".
        assertEquals("Share", chooser[0].getStringExtra(Intent.EXTRA_TITLE));
    }
}
