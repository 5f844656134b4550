package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.view.FilterMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.billing.FilterManager;
import app.billing.FunctionManager;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;
import app.ccd.CcdFilterManager;
import app.config.AppConfig;
import camera.preview.view.PreviewSurfaceView;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FilterMenuTest {
    static final int CCD = 10;
    static final String SAMPLE_LUT = "filter/Movie/lut/movie1.png";

    File served;
    LocalServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** The tests of this class share one JVM: each starts as a fresh install. */
    @Before
    public void freshInstallAndServer() throws Exception {
        for (MmkvStore store : CacheRegistry.getInstance().stores.values()) {
            store.mmkv.clear();
        }
        FunctionManager.currentFunction = FunctionManager.getInstance().getFunctionIndex();
        FilterManager.instance = null;
        CcdFilterManager.instance = null;
        served = Files.createTempDirectory("served").toFile();
        server = new LocalServer(served, 0).start();
        AppConfig.getInstance().setBaseUrl(server.baseUrl());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void stopServer() {
        server.stop();
        AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
    }

    void startCameraScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** The process ends: the screen stops and the singletons are built anew. */
    void restart() {
        controller.pause().stop();
        FilterManager.instance = null;
        CcdFilterManager.instance = null;
        startCameraScreen();
    }

    FilterMenuLayout openFilterMenu() {
        activity.binding.topBarMenuLayout.binding.ivFilter.performClick();
        FilterMenuLayout menu = activity.binding.filterMenuLayout;
        waitFor(() -> menu.filterAdapter != null && menu.binding.listA.getChildCount() > 0);
        return menu;
    }

    static void clickItem(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    void serve(String path, byte[] data) throws Exception {
        File file = new File(served, "res/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void serverGroupFilterDownloadsIsSelectedAndReachesThePipeline() throws Exception {
        serve("filter/Film/lut/film1.png", asset(SAMPLE_LUT));
        startCameraScreen();
        PreviewSurfaceView view = activity.previewController.getRenderView();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        view.requestRender();
        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
        assertNull(view.filter.lutRenderer.lutFilter);

        FilterMenuLayout menu = openFilterMenu();
        assertEquals(3, menu.groupAdapter.getItemCount());
        int group = menu.groupAdapter.items.indexOf(menu.groupAdapter.findGroupByName("Film"));
        clickItem(menu.binding.listB, group);
        assertEquals("Film", menu.groupAdapter.selected.name);

        Filter film = menu.groupAdapter.selected.filters.get(0);
        assertFalse(new File(film.getLutPath()).exists());
        clickItem(menu.binding.listA, menu.filterAdapter.items.indexOf(film));
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() == film);
        assertTrue(new File(film.getLutPath()).exists());
        assertSame(film, menu.filterAdapter.selected);

        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
        assertSame(film, view.filter.lutRenderer.lutFilter);
    }

    @Test
    public void noneClearsTheFilterOverARestart() {
        startCameraScreen();
        FilterMenuLayout menu = openFilterMenu();
        clickItem(menu.binding.listA, 0);
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        assertEquals("classic1", FilterManager.getInstance().getSelectedFilter().name);

        restart();
        menu = openFilterMenu();
        assertEquals("classic1", FilterManager.getInstance().getSelectedFilter().name);
        menu.findViewById(R.id.iv_filter_none).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(FilterManager.getInstance().getSelectedFilter());
        assertNull(menu.filterAdapter.selected);

        restart();
        openFilterMenu();
        assertNull(FilterManager.getInstance().getSelectedFilter());
    }

    @Test
    public void newGroupShowsItsBadgeAndRateUsIntroBeforeFirstUse() {
        startCameraScreen();
        FilterMenuLayout menu = openFilterMenu();
        int group = menu.groupAdapter.items.indexOf(menu.groupAdapter.findGroupByName("Movie"));
        View badge = menu.binding.listB.getChildAt(group).findViewById(R.id.iv_new);
        assertEquals(View.VISIBLE, badge.getVisibility());

        int movie = menu.filterAdapter.items.size() - 1;
        clickItem(menu.binding.listA, movie);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertNull(FilterManager.getInstance().getSelectedFilter());
        intro.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        assertEquals("movie1", FilterManager.getInstance().getSelectedFilter().name);
        badge = menu.binding.listB.getChildAt(group).findViewById(R.id.iv_new);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void ccdFilterDownloadsIsSelectedAndShowsItsIntro() throws Exception {
        File zip = new File(served, "res/filter/CCD/res/CCD01.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ccd01.png"));
            out.write(asset(SAMPLE_LUT));
            out.closeEntry();
        }
        startCameraScreen();
        clickItem(activity.binding.filterRecycler, activity.functionAdapter.items.indexOf(CCD));
        RecyclerView cells = activity.binding.ccdLayout.views.firstRecycler;
        waitFor(() -> cells.getChildCount() == 2);
        assertEquals("CCD 01", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_ccd_name)).getText().toString());

        clickItem(cells, 0);
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        Filter ccd = FilterManager.getInstance().getSelectedFilter();
        assertEquals("CCD01", ccd.name);
        assertSame(ccd, CcdFilterManager.getInstance().selectedFilter);
        assertTrue(ccd.checkResDownloaded());

        clickItem(cells, 0);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals("CCD 01", ((TextView) intro.findViewById(R.id.tv_intro_title)).getText().toString());
    }
}
