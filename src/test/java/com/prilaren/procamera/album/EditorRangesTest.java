/*
 * Robolectric tests drive the photo editor that the album preview's edit action opens, using a
 * 64x48 picture whose EXIF orientation holds a quarter turn. Each test opens a tool by its index
 * through openFeature. It then acts through view clicks, taps, drags or hand-built MotionEvents,
 * and asserts on three things: panel fields, the shared EditSession render state, and the GL
 * view's filter pipeline state. Drags on the photo and the crop frame sleep past
 * TouchGestureBase.tapTimeout between DOWN and MOVE. After posted work, the main looper is idled
 * before the asserts read results.
 */
package com.prilaren.procamera.album;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static com.prilaren.procamera.album.AlbumEditorsTest.drag;
import static com.prilaren.procamera.album.AlbumEditorsTest.draw;
import static com.prilaren.procamera.album.AlbumEditorsTest.openFeature;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prilaren.procamera.CameraScreenRun;
import com.prilaren.procamera.bean.FilterGroup;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.edit.EditActivity;
import com.prilaren.procamera.edit.bottompanel.filter.EditAdjustFilterPanelLayout;
import com.prilaren.procamera.view.PivotSeekbar;
import com.prilaren.procamera.view.ruler.ScrollRulerLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.billing.FilterManager;
import app.core.camera.popup.ConfirmDialog;
import app.crop.CropController;
import app.crop.CropPanel;
import app.geometry.Area;
import app.edit2.EditSession;
import app.widget.ruler.RulerView;
import ui.gesture.TouchGestureBase;

/** Photo editor from the album preview's edit action: the filter intensity bar, panning, the crop's free ratio, the straighten ruler, undo and leaving. */
@RunWith(RobolectricTestRunner.class)
public class EditorRangesTest {
    /**
     * The rule below is this helper's own run field, so the helper's methods and JUnit's rule act
     * on the same CameraScreenRun.
     */
    final AlbumEditorsTest album = new AlbumEditorsTest();
    @Rule
    public final CameraScreenRun run = album.run;
    /**
     * Set anew before each test by openEditor.
     */
    EditActivity editor;

    @Before
    public void openEditor() throws Exception {
        // The camera screen is up before editFromPreview builds the edit intent from its album
        // preview.
        album.startCameraScreen();
        // An upright shot: the 64x48 picture carries a quarter turn in its EXIF orientation.
        File photo = album.photo("IMG_R.jpg");
        // The orientation is written into the file in place, before the intent is built, so the
        // editor reads the turned tag when it loads the picture. Turning 64x48 by a quarter gives
        // 48x64, the 0.75 ratio checked by the ruler test.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Intent intent = album.editFromPreview(photo, EditActivity.class);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The picture loads on the editor's GL thread; a user sees it before touching a tool.
        waitFor(() -> editor.imageLoaded);
    }

    @Test
    public void filterAtItsDefaultIntensityGivesTheGroupsIntensity() throws Exception {
        // Index 12 opens the filter panel in every test here, as getEditFilterPanel below shows.
        openFeature(editor, 12);
        EditAdjustFilterPanelLayout panel = editor.editBottomPanel.getEditFilterPanel();
        panel.views.firstList.getChildAt(0).performClick();
        // The pick is applied asynchronously, so selection.filter stays null until it lands.
        waitFor(() -> panel.selection.filter != null);
        Filter filter = panel.selection.filter;
        assertNotNull("the first filter is applied", filter);
        FilterGroup group = FilterManager.getInstance().groups.get(0);
        assertEquals(group.name, filter.categoryName);
        // A freshly picked filter starts at the intensity of its group, the first group in
        // FilterManager.
        assertEquals(group.intensity, panel.selection.intensity, 1e-6f);

        PivotSeekbar bar = editor.binding.pivotSecond;
        // The bar is drawn at its own width first, as in every slider test here, before
        // currentProgressPosition is used as the drag start.
        draw(bar, bar.getWidth());
        // Dragging from the thumb to the bar's right end, on its last pixel row, keeps the touch
        // inside the view.
        drag(bar, bar.currentProgressPosition, bar.getWidth(), bar.getHeight() - 1);
        assertEquals("the bar's end is full intensity", 1f, panel.selection.intensity, 1e-6f);
    }

    @Test
    public void aFilterThatFailsToDownloadSaysSo() {
        openFeature(editor, 12);
        EditAdjustFilterPanelLayout panel = editor.editBottomPanel.getEditFilterPanel();
        // The second filter's LUT is not served.
        panel.views.firstList.getChildAt(1).performClick();
        TextView toast = panel.tvToast;
        // Both the visible state and the failed_to_download text must hold at once; alpha above
        // zero below means the toast has not faded out.
        waitFor(() -> toast.isShown() && toast.getText().toString().equals(editor.getString(R.string.failed_to_download)));
        assertTrue(toast.getAlpha() > 0);
    }

    @Test
    public void draggingThePhotoPansThePreview() throws InterruptedException {
        View gestures = editor.gestureView;
        long down = SystemClock.uptimeMillis();
        // The DOWN lands at (100, 100) and the MOVE at (160, 100), a drag 60 px to the right.
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The gestures tell a drag from a tap by the wall clock.
        Thread.sleep(TouchGestureBase.tapTimeout + 50);
        // The MOVE reuses the DOWN's downTime so both belong to one gesture.
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 160, 100, 0));
        ShadowLooper.idleMainLooper();
        float panned = EditSession.INSTANCE.renderState.zoomState.translateX;
        // A rightward drag gives a positive translateX, and the GL pipeline holds the same value
        // as the session.
        assertTrue(panned > 0);
        assertEquals(panned, editor.binding.glView.filterPipeline.state.zoomState.translateX, 1e-6f);
    }

    @Test
    public void freeRatioAfterAFixedOneCoversTheWholeUprightPicture() {
        openFeature(editor, 0);
        CropPanel crop = editor.cropPanel;
        // Positions of the free and 1:1 items in the ratio list.
        int free = 3, square = 4;
        clickItem(crop.panel.filterRecycler, square);
        // The frame is read while the square ratio is on; the free ratio must then fill that same
        // frame within half a pixel.
        Area frame = crop.crop.getFrameMatrix();
        assertEquals(1f, crop.crop.getContentMatrix().width / crop.crop.getContentMatrix().height, 0.01f);
        clickItem(crop.panel.filterRecycler, free);
        assertEquals(frame.width, crop.crop.getContentMatrix().width, 0.5f);
        assertEquals(frame.height, crop.crop.getContentMatrix().height, 0.5f);
    }

    @Test
    public void aFixedRatioCropShrinksNoShorterThanTheMinimum() throws InterruptedException {
        openFeature(editor, 0);
        CropPanel crop = editor.cropPanel;
        // Position of the 16:9 item in the ratio list.
        int ratio16to9 = 7;
        clickItem(crop.panel.filterRecycler, ratio16to9);
        // Copied before the drag, since the crop's bounds change as it shrinks.
        RectF bounds = new RectF(crop.crop.getBounds());
        // The bottom-right corner dragged onto the top-left one.
        View frame = crop.panel.cropControlView;
        long down = SystemClock.uptimeMillis();
        // DOWN on the bottom-right corner, then MOVE onto the top-left, asks for a zero-size crop.
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bounds.right, bounds.bottom, 0));
        Thread.sleep(TouchGestureBase.tapTimeout + 50);
        frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, bounds.left, bounds.top, 0));
        ShadowLooper.idleMainLooper();
        Area content = crop.crop.getContentMatrix();
        // Say touchRadius is r: the height stops at 2r and the width at 32r/9, keeping 16:9.
        assertEquals("the shorter side stops at twice the corner radius", 2 * CropController.touchRadius, content.height, 0.5f);
        assertEquals(16f / 9, content.width / content.height, 0.01f);
    }

    @Test
    public void theCropFrameLiesOverThePicture() {
        openFeature(editor, 0);
        View picture = editor.binding.glView;
        int[] at = new int[2], frameAt = new int[2];
        picture.getLocationInWindow(at);
        editor.cropPanel.panel.cropControlView.getLocationInWindow(frameAt);
        // The crop frame starts at the same window y as the picture.
        assertEquals(at[1], frameAt[1]);
        assertTrue(new Rect(0, 0, picture.getWidth(), picture.getHeight()).contains(editor.binding.glView.renderViewport));
        // The editor's top bar (undo, redo, save) is put away while cropping, and back after.
        assertFalse(editor.binding.relativeFirst.isShown());
        editor.cropPanel.panel.confirmImage.performClick();
        // A second of looper time lets delayed work after the confirm run before the top bar is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(editor.binding.relativeFirst.isShown());
    }

    @Test
    public void draggingTheRulerTurnsTheCropRotation() throws Exception {
        openFeature(editor, 0);
        CropPanel crop = editor.cropPanel;
        Area frame = crop.crop.getFrameMatrix();
        assertEquals("the frame is upright like the picture", 48f / 64, frame.width / frame.height, 0.02f);
        RulerView ruler = crop.panel.scrollRulerLayout.ruler;
        // The legacy canvas takes no drawing past its edge: it is as wide as the ruler's whole scale.
        draw(ruler, ruler.getWidth() + ruler.contentWidth);
        // The ruler is dragged 100 px left from its middle, on its first pixel row.
        drag(ruler, ruler.getWidth() / 2f, ruler.getWidth() / 2f - 100, 1);
        float rotation = crop.crop.config.rotation;
        assertNotEquals(0f, rotation, 0f);
        // The ruler's label is ten times the rotation: a label of 35 means a rotation of 3.5.
        assertEquals(Integer.parseInt(ruler.getCurrentText()) / 10f, rotation, 0f);

        crop.panel.confirmImage.performClick();
        ShadowLooper.idleMainLooper();
        // Confirming copies the crop's rotation into the session's cropConfig.
        assertEquals(rotation, EditSession.INSTANCE.renderState.cropConfig.rotation, 0f);
    }

    @Test
    public void theRulerKeepsItsMarginsFromTheSides() {
        openFeature(editor, 0);
        ScrollRulerLayout layout = editor.cropPanel.panel.scrollRulerLayout;
        // The ruler sits inset by layout.margin on both the left and the right.
        assertEquals(layout.margin, layout.ruler.getLeft());
        assertEquals(layout.getWidth() - layout.margin, layout.ruler.getRight());
    }

    @Test
    public void reopeningTheFilterPanelKeepsTheIntensitySet() throws Exception {
        openFeature(editor, 12);
        EditAdjustFilterPanelLayout panel = editor.editBottomPanel.getEditFilterPanel();
        panel.views.firstList.getChildAt(0).performClick();
        waitFor(() -> panel.selection.filter != null);
        PivotSeekbar bar = editor.binding.pivotSecond;
        draw(bar, bar.getWidth());
        // Rounding the target up keeps it at or past 53% of the bar. For barStartX 20 and barWidth
        // 200 the drag ends at 126, and the progress reads 53.
        drag(bar, bar.currentProgressPosition, (float) Math.ceil(bar.barStartX + bar.barWidth * 0.53), bar.getHeight() - 1);
        assertEquals(53f, bar.getProgress(), 0f);
        Filter first = panel.selection.filter;
        // Tapping the no-filter item, then the first filter again, must restore the intensity that
        // filter had.
        tap(panel.findViewById(R.id.iv_filter_none));
        panel.views.firstList.getChildAt(0).performClick();
        waitFor(() -> panel.selection.filter == first);
        assertEquals("back on the filter, its intensity", "53", editor.binding.mediumSecond.getText().toString());
        tap(editor.findViewById(R.id.iv_secondary_done));

        openFeature(editor, 12);
        assertEquals("53", editor.binding.mediumSecond.getText().toString());
        // The label's 53 reaches the pipeline as 0.53.
        assertEquals(0.53f, editor.binding.glView.filterPipeline.state.filterParams.intensity, 1e-6f);
        tap(editor.findViewById(R.id.iv_secondary_done));
        tap(editor.findViewById(R.id.iv_edit_undo));
        // Picking the filter and setting its intensity form a single undo step.
        assertNull("one undo takes the filter off", panel.selection.filter);
    }

    @Test
    public void editsThatChangeNothingLeaveNothingToUndo() {
        View undo = editor.findViewById(R.id.iv_edit_undo);
        // Tool indices for openFeature.
        int lightness = 1, clarity = 3;
        openFeature(editor, lightness);
        tap(editor.findViewById(R.id.iv_secondary_done));
        // A selected undo button marks something to undo; opening a tool and closing it without
        // change adds nothing.
        assertFalse(undo.isSelected());

        openFeature(editor, clarity);
        PivotSeekbar bar = editor.binding.pivotFirst;
        draw(bar, bar.getWidth());
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the thumb's own spot, with no move between, must leave the value and the
        // undo state as they were.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.currentProgressPosition, bar.getHeight() - 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.currentProgressPosition, bar.getHeight() - 1, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(undo.isSelected());
    }

    @Test
    public void leavingAfterAMotionPresetAsksWhetherToDiscardIt() {
        // Tool index for the motion presets.
        int motion = 5;
        openFeature(editor, motion);
        tap(editor.findViewById(R.id.iv_secondary_done));
        tap(editor.findViewById(R.id.iv_edit_back));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back with an unsaved preset shows a ConfirmDialog and keeps the editor open.
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void afterUndoTheUndoneFilterCanBePickedAgain() throws Exception {
        // The second filter's LUT path is served here, so unlike the download-failure test its
        // pick completes.
        run.serve("filter/Film/lut/film1.png", CameraScreenRun.asset("filter/Movie/lut/movie1.png"));
        openFeature(editor, 12);
        EditAdjustFilterPanelLayout panel = editor.editBottomPanel.getEditFilterPanel();
        panel.views.firstList.getChildAt(0).performClick();
        waitFor(() -> panel.selection.filter != null);
        Filter first = panel.selection.filter;
        tap(editor.findViewById(R.id.iv_secondary_done));
        openFeature(editor, 12);
        panel.views.firstList.getChildAt(1).performClick();
        // Wait until the second pick replaces the first.
        waitFor(() -> panel.selection.filter != first);
        Filter second = panel.selection.filter;
        tap(editor.findViewById(R.id.iv_secondary_done));
        // The undo takes back only the second pick.
        tap(editor.findViewById(R.id.iv_edit_undo));

        openFeature(editor, 12);
        // The panel shows the first filter again, and the second one can still be chosen.
        assertEquals(first, panel.selection.filter);
        panel.views.firstList.getChildAt(1).performClick();
        waitFor(() -> panel.selection.filter == second);
    }

    @Test
    public void draggingTheDispersionCentreShowsItsRing() throws Exception {
        int dispersion = 6;
        openFeature(editor, dispersion);
        // The mask starts hidden once the dispersion tool opens; the drag below must make it
        // visible.
        waitFor(() -> !editor.binding.dispersionMask.visible);
        View gestures = editor.gestureView;
        long down = SystemClock.uptimeMillis();
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Thread.sleep(TouchGestureBase.tapTimeout + 50);
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 160, 100, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(editor.binding.dispersionMask.visible);
    }

    @Test
    public void theNumberBesideASliderFollowsItsDrag() {
        int clarity = 3;
        openFeature(editor, clarity);
        PivotSeekbar bar = editor.binding.pivotFirst;
        draw(bar, bar.getWidth());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.currentProgressPosition, bar.getHeight() - 1, 0));
        // A move to barEndX takes the slider to its top, shown as "100".
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.barEndX, bar.getHeight() - 1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("100", editor.binding.mediumFirst.getText().toString());
    }

    @Test
    public void undoAfterAResetBringsTheValueBack() {
        int clarity = 3;
        openFeature(editor, clarity);
        // The first parameter of the open tool is the one the slider edits.
        long paramId = editor.adjustPresenter.currentFeature.params.get(0).paramId;
        PivotSeekbar bar = editor.binding.pivotFirst;
        draw(bar, bar.getWidth());
        drag(bar, bar.currentProgressPosition, bar.barEndX, bar.getHeight() - 1);
        double edited = editor.adjustPresenter.getAdjustValue(paramId);
        tap(editor.findViewById(R.id.iv_secondary_done));

        openFeature(editor, clarity);
        tap(editor.findViewById(R.id.tv_secondary_reset));
        // Reset changes the value away from the edited one; the undo after done must bring the
        // edited value back exactly.
        assertNotEquals(edited, editor.adjustPresenter.getAdjustValue(paramId), 0.0);
        tap(editor.findViewById(R.id.iv_secondary_done));
        tap(editor.findViewById(R.id.iv_edit_undo));
        assertEquals(edited, editor.adjustPresenter.getAdjustValue(paramId), 0.0);
    }
}
