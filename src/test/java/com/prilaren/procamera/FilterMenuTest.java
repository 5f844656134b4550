/*
 * Robolectric tests of the camera screen's filter menu, the CCD filter list and filter persistence
 * across restarts. Each test first registers downloadable files with the CameraScreenRun rule,
 * then starts the screen. It opens the menu through the top bar's filter icon and clicks rows by
 * adapter position. Results are read from the FilterManager singleton and the adapters' selected
 * fields. One test also reads the preview's LUT renderer, driving the render view's surface
 * callbacks and render-thread looper by hand. run.restart checks which choices survive a new
 * activity.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.view.FilterMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.billing.FilterManager;
import app.ccd.CcdFilterManager;
import camera.preview.view.PreviewSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class FilterMenuTest {
    /**
     * Function index handed to run.selectFunction to switch the camera screen to CCD.
     */
    static final int CCD = 10;
    /**
     * A bundled LUT image whose bytes are served as the content of other filters' downloads.
     */
    static final String SAMPLE_LUT = "filter/Movie/lut/movie1.png";

    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;

    FilterMenuLayout openFilterMenu() {
        activity.binding.topBarMenuLayout.binding.ivFilter.performClick();
        FilterMenuLayout menu = activity.binding.filterMenuLayout;
        // The filter adapter may still be null right after the click, so the helper returns only
        // once it exists and the filter list has at least one row.
        waitFor(() -> menu.filterAdapter != null && menu.binding.listA.getChildCount() > 0);
        return menu;
    }

    @Test
    public void serverGroupFilterDownloadsIsSelectedAndReachesThePipeline() throws Exception {
        // Serves the Film group's first LUT with the sample LUT's bytes, so selecting that filter
        // can complete its download.
        run.serve("filter/Film/lut/film1.png", CameraScreenRun.asset(SAMPLE_LUT));
        activity = run.start();
        PreviewSurfaceView view = activity.previewController.getRenderView();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        // The fake holder does not call these by itself: each registered callback gets
        // surfaceCreated, then a size change at the view's own width and height, before a frame is
        // requested.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        view.requestRender();
        // Idles the render thread's own looper so the requested frame runs; no LUT filter is bound
        // yet.
        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
        assertNull(view.filter.lutRenderer.lutFilter);

        FilterMenuLayout menu = openFilterMenu();
        assertEquals(3, menu.groupAdapter.getItemCount());
        // Finds the Film group's position by object, so the test does not depend on group order.
        int group = menu.groupAdapter.items.indexOf(menu.groupAdapter.findGroupByName("Film"));
        clickItem(menu.binding.listB, group);
        assertEquals("Film", menu.groupAdapter.selected.name);

        Filter film = menu.groupAdapter.selected.filters.get(0);
        // The LUT file is absent before selection, so the click below must download it.
        assertFalse(new File(film.getLutPath()).exists());
        clickItem(menu.binding.listA, menu.filterAdapter.items.indexOf(film));
        // Selection reaches FilterManager only after the download, which the file check on the
        // next line then confirms.
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() == film);
        assertTrue(new File(film.getLutPath()).exists());
        assertSame(film, menu.filterAdapter.selected);

        // The new selection reaches the LUT renderer only once the render looper runs again.
        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
        assertSame(film, view.filter.lutRenderer.lutFilter);
    }

    @Test
    public void hidingTheIntensityBarKeepsTheIntensitySetForAFilter() throws Exception {
        run.serve("filter/Film/lut/film1.png", CameraScreenRun.asset(SAMPLE_LUT));
        activity = run.start();
        FilterMenuLayout menu = openFilterMenu();
        // Selects the first filter; the intensity bar must then be visible before it is set to 30.
        clickItem(menu.binding.listA, 0);
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        Filter classic = FilterManager.getInstance().getSelectedFilter();
        assertEquals(View.VISIBLE, menu.binding.root.getVisibility());
        menu.binding.seekBar.setProgress(30);
        // A tap on the selected filter hides its intensity bar.
        clickItem(menu.binding.listA, 0);
        assertEquals(View.INVISIBLE, menu.binding.root.getVisibility());

        // Switching to Film and back to the first filter must bring back 30, although the bar was
        // hidden when that value was set.
        Filter film = menu.groupAdapter.findGroupByName("Film").filters.get(0);
        clickItem(menu.binding.listA, menu.filterAdapter.items.indexOf(film));
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() == film);
        clickItem(menu.binding.listA, 0);
        assertSame(classic, FilterManager.getInstance().getSelectedFilter());
        assertEquals(30, menu.binding.seekBar.getProgress());
    }

    @Test
    public void filterMenuClosesWhenCcdHidesItsIcon() {
        activity = run.start();
        FilterMenuLayout menu = openFilterMenu();
        // Switching to CCD hides the filter icon, and the open menu must close along with it.
        run.selectFunction(CCD);
        assertEquals(View.GONE, activity.binding.topBarMenuLayout.binding.ivFilter.getVisibility());
        assertFalse(menu.isMenuVisible());
    }

    @Test
    public void noneClearsTheFilterOverARestart() {
        activity = run.start();
        FilterMenuLayout menu = openFilterMenu();
        clickItem(menu.binding.listA, 0);
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        assertEquals("classic1", FilterManager.getInstance().getSelectedFilter().name);

        // The first restart keeps classic1; tapping none clears both FilterManager and the
        // adapter, and a second restart must keep that cleared state.
        activity = run.restart();
        menu = openFilterMenu();
        assertEquals("classic1", FilterManager.getInstance().getSelectedFilter().name);
        tap(menu.findViewById(R.id.iv_filter_none));
        assertNull(FilterManager.getInstance().getSelectedFilter());
        assertNull(menu.filterAdapter.selected);

        activity = run.restart();
        openFilterMenu();
        assertNull(FilterManager.getInstance().getSelectedFilter());
    }

    @Test
    public void newGroupShowsItsBadgeAndRateUsIntroBeforeFirstUse() {
        activity = run.start();
        FilterMenuLayout menu = openFilterMenu();
        int group = menu.groupAdapter.items.indexOf(menu.groupAdapter.findGroupByName("Movie"));
        // getChildAt uses the group's adapter position as a child index, which matches the row
        // only while no earlier rows are scrolled off.
        View badge = menu.binding.listB.getChildAt(group).findViewById(R.id.iv_new);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The last row of the filter list; the test later asserts that the filter it selects is
        // named movie1.
        int movie = menu.filterAdapter.items.size() - 1;
        clickItem(menu.binding.listA, movie);
        // The first click on this filter shows an intro dialog and selects nothing until its
        // confirm button is pressed.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertNull(FilterManager.getInstance().getSelectedFilter());
        intro.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        assertEquals("movie1", FilterManager.getInstance().getSelectedFilter().name);
        // Read again from the current child rather than reusing the earlier view, which must now
        // be hidden after first use.
        badge = menu.binding.listB.getChildAt(group).findViewById(R.id.iv_new);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void ccdFilterDownloadsIsSelectedAndShowsItsIntro() throws Exception {
        // Builds in memory a zip with one entry, ccd01.png, holding the sample LUT, and serves it
        // as CCD01's resource archive.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ccd01.png"));
            out.write(CameraScreenRun.asset(SAMPLE_LUT));
            out.closeEntry();
        }
        run.serve("filter/CCD/res/CCD01.zip", zip.toByteArray());
        activity = run.start();
        run.selectFunction(CCD);
        RecyclerView cells = activity.binding.ccdLayout.views.firstRecycler;
        // The CCD list is expected to fill to two cells, the first labelled "CCD 01".
        waitFor(() -> cells.getChildCount() == 2);
        assertEquals("CCD 01", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_ccd_name)).getText().toString());

        // The first click downloads and selects CCD01. FilterManager and CcdFilterManager must
        // then hold the same Filter object, with its resources on disk.
        clickItem(cells, 0);
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        Filter ccd = FilterManager.getInstance().getSelectedFilter();
        assertEquals("CCD01", ccd.name);
        assertSame(ccd, CcdFilterManager.getInstance().selectedFilter);
        assertTrue(ccd.checkResDownloaded());

        // A second click on the already selected cell opens its intro dialog, titled with the
        // cell's name.
        clickItem(cells, 0);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals("CCD 01", ((TextView) intro.findViewById(R.id.tv_intro_title)).getText().toString());
    }
}
