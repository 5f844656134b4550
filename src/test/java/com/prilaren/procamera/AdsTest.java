package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.album.AlbumActivity;
import com.prilaren.procamera.album.AlbumEditorsTest;
import com.prilaren.procamera.album.AlbumPreviewActivity;
import com.prilaren.procamera.edit.video.EditVideoActivity;
import com.prilaren.procamera.edit.video.ExportVideoAndResultActivity;
import com.prilaren.procamera.function.promode.aeb.SettingAebActivity;
import com.risingcabbage.hd.camera.cn.R;

import org.json.JSONObject;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.album.preview.AlbumPaths;
import app.billing.ConfigManager;
import app.billing.RewardShareConfig;
import app.config.AppConfig;
import app.util.AssetUtil;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    ActivityController<MainActivity> controller;
    MainActivity camera;
    LocalServer server;

    @Before
    public void startCameraScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(AlbumEditorsTest.HostMediaStore.class, "media");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        camera = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
        ConfigManager.instance = new ConfigManager();
    }

    /** The remote app config, as the app fetches it from its server. */
    void serveConfig(String json) throws Exception {
        File root = Files.createTempDirectory("server").toFile();
        File remote = new File(root, "res/config/config_cn.json");
        remote.getParentFile().mkdirs();
        Files.write(remote.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new LocalServer(root, 0).start();
        AppConfig.getInstance().setBaseUrl(server.baseUrl());
        ConfigManager.instance = new ConfigManager();
        CountDownLatch loaded = new CountDownLatch(1);
        ConfigManager.getInstance().loadConfig(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
    }

    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rewardButtonShowsInShareTimeAndOpensPopupWithConfiguredText() throws Exception {
        // The bundled config's share time is over.
        assertNull(camera.rewardSharePopup.floatingView);

        long now = System.currentTimeMillis();
        serveConfig("{\"rewardShareTime\":[" + (now - 3600_000L) + "," + (now + 3600_000L) + "]}");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(camera.rewardSharePopup.floatingView);
        View button = camera.rewardSharePopup.floatingView.rootView;
        assertEquals(View.VISIBLE, button.getVisibility());

        assertTrue(await(() -> RewardShareConfig.rewardShareText != null));
        tap(button);
        View popup = camera.rewardSharePopup.binding.frameRoot;
        assertEquals(camera.getWindow().getDecorView(), popup.getParent());
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Shown without the markup: {bold}, <QQ copy>, [info dialog *].
        String configured = new JSONObject(AssetUtil.readAssetAsString("config/reward_share_config.json")).getString("content");
        assertEquals(configured.replaceAll("[{}<>\\[\\]]", ""), camera.rewardSharePopup.binding.textFourth.getText().toString());
    }

    @Test
    public void secondVideoSaveShowsPlaceholderAdAndExportGoesOnWhenItIsClosed() throws Exception {
        serveConfig("{\"editExportAdSwitch\":true}");
        File video = new File(AlbumPaths.rootPath, "VID_ad.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();

        // Camera screen → album → the video's tile → preview → edit.
        camera.binding.albumView.performClick();
        ShadowLooper.idleMainLooper();
        AlbumActivity grid = Robolectric.buildActivity(AlbumActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> !grid.albumAdapter.items2.isEmpty()));
        tap(grid.binding.rvMedia.getChildAt(0));
        Intent toPreview = shadowOf(grid).getNextStartedActivityForResult().intent;
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, toPreview).setup().get();
        assertTrue(await(() -> preview.previewRatio != null));
        preview.findViewById(R.id.tv_album_preview_edit).performClick();
        ShadowLooper.idleMainLooper();
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        editor.findViewById(R.id.iv_edit_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ExportVideoAndResultActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Dialog before = ShadowDialog.getLatestDialog();
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // Starts recorded on the way here.
        }

        editor.findViewById(R.id.iv_edit_save).performClick();
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != before && ad.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        ad.findViewById(android.R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ExportVideoAndResultActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnAebSettingsScreenWhenConfigOpensIt() throws Exception {
        serveConfig("{\"bannerAdOpenVersionCode\":0}");
        assertTrue(await(TTAdSdk::isInitSuccess));
        camera.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(camera).getNextStartedActivityForResult().intent).setup().get();
        settings.binding.part7.performClick();
        SettingAebActivity aeb = Robolectric.buildActivity(SettingAebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup banner = aeb.findViewById(R.id.layout_admob_banner_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }
}
