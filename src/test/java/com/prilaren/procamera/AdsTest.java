/*
 * Checks ad and reward-share behaviour that the remote app config switches on. It reuses
 * AlbumEditorsTest's screen rule, setup and album helpers. Each test serves a config JSON through
 * the rule, replaces the ConfigManager singleton and blocks until it has loaded. The activity
 * under test then reads the new values. After each test the singleton is replaced again, so the
 * served config does not leak into later tests.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.touch;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.album.AlbumEditorsTest;
import com.prilaren.procamera.edit.video.EditVideoActivity;
import com.prilaren.procamera.edit.video.ExportVideoAndResultActivity;
import com.prilaren.procamera.function.promode.aeb.SettingAebActivity;
import com.risingcabbage.hd.camera.cn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.billing.ConfigManager;
import app.billing.RewardShareConfig;
import app.util.AssetUtil;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Composed rather than extended; its rule is exposed below so that JUnit applies it to this
     * class.
     */
    final AlbumEditorsTest album = new AlbumEditorsTest();
    @Rule
    public final CameraScreenRun run = album.run;
    MainActivity camera;

    @Before
    public void startCameraScreen() {
        // AlbumEditorsTest's own @Before is not run for this class, so its setup is called by
        // hand; its activity is kept for the tests.
        album.startCameraScreen();
        camera = album.camera;
    }

    @After
    public void dropConfig() {
        // A fresh instance drops whatever config the test loaded.
        ConfigManager.instance = new ConfigManager();
    }

    /** The remote app config, as the app fetches it from its server. */
    void serveConfig(String json) throws Exception {
        // Serving has to come before the new instance loads; the latch waits at most 10 seconds
        // for the load callback, and the test fails if it never comes.
        run.serve("config/config_cn.json", json.getBytes(StandardCharsets.UTF_8));
        ConfigManager.instance = new ConfigManager();
        CountDownLatch loaded = new CountDownLatch(1);
        ConfigManager.getInstance().loadConfig(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void rewardButtonShowsInShareTimeAndOpensPopupWithConfiguredText() throws Exception {
        // The bundled config's share time is over.
        assertNull(camera.rewardSharePopup.floatingView);

        long now = System.currentTimeMillis();
        // A share window from one hour before now to one hour after, in epoch milliseconds.
        serveConfig("{\"rewardShareTime\":[" + (now - 3600_000L) + "," + (now + 3600_000L) + "]}");
        // Pausing and resuming runs the screen's resume path again, now with the new config
        // loaded.
        run.controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(camera.rewardSharePopup.floatingView);
        View button = camera.rewardSharePopup.floatingView.rootView;
        assertEquals(View.VISIBLE, button.getVisibility());

        // The popup text comes in separately, so the tap waits until it is there.
        waitFor(() -> RewardShareConfig.rewardShareText != null);
        touch(button);
        View popup = camera.rewardSharePopup.binding.frameRoot;
        // The popup is attached straight to the window's decor view.
        assertEquals(camera.getWindow().getDecorView(), popup.getParent());
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Shown without the markup: {bold}, <QQ copy>, [info dialog *].
        String configured = new JSONObject(AssetUtil.readAssetAsString("config/reward_share_config.json")).getString("content");
        // The expected text is the configured content with every brace, angle bracket and square
        // bracket removed.
        assertEquals(configured.replaceAll("[{}<>\\[\\]]", ""), camera.rewardSharePopup.binding.textFourth.getText().toString());
    }

    @Test
    public void secondVideoSaveShowsPlaceholderAdAndExportGoesOnWhenItIsClosed() throws Exception {
        serveConfig("{\"editExportAdSwitch\":true}");
        File video = new File(album.album, "VID_ad.mp4");
        // An empty file is enough for the album to list the video.
        new FileOutputStream(video).close();

        // Camera screen → album → the video's tile → preview → edit.
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                album.editFromPreview(video, EditVideoActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // The first save goes straight to the export screen with no ad.
        editor.findViewById(R.id.iv_edit_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ExportVideoAndResultActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Kept so the ad dialog can be told apart from any dialog shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        // Drains every start recorded so far, so the null check below only sees starts made by the
        // second save.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // Starts recorded on the way here.
        }

        // The second save shows a new dialog and holds the export back.
        editor.findViewById(R.id.iv_edit_save).performClick();
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != before && ad.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Closing the ad lets the held export start.
        ad.findViewById(android.R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ExportVideoAndResultActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnAebSettingsScreenWhenConfigOpensIt() throws Exception {
        // Config that turns on the banner for version code 0.
        serveConfig("{\"bannerAdOpenVersionCode\":0}");
        // The banner needs the ad SDK to be initialised first.
        waitFor(TTAdSdk::isInitSuccess);
        camera.findViewById(R.id.iv_setting).performClick();
        // Advancing the main clock one second runs delayed work after the settings tap, after
        // which the settings start is recorded.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(camera).getNextStartedActivityForResult().intent).setup().get();
        settings.binding.part7.performClick();
        SettingAebActivity aeb = Robolectric.buildActivity(SettingAebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup banner = aeb.findViewById(R.id.layout_admob_banner_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A single child means the banner view was added to the container.
        assertEquals(1, banner.getChildCount());
    }
}
