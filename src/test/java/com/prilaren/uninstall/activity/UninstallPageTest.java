/*
 * Robolectric tests open the uninstall page the way a host does, by resolving its manifest entry.
 * They tap the button on a problem card found by its "type" in the bundled problem_config.json.
 * Type 3 removes ads and shows a SingleButtonDialog. Type 1 clears the cache through a
 * ClearCacheDialog and a TwoButtonDialog. Type 2 opens feedback, which sends to a LocalServer.
 * Card rows are matched to the asset by index, which relies on the list showing problems in asset
 * order.
 */
package com.prilaren.uninstall.activity;

import static com.prilaren.procamera.CameraScreenRun.tapPaced;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.FeedbackActivity;
import com.risingcabbage.hd.camera.cn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.edit.PhotoEditConfig;
import app.ui.input.ClearCacheDialog;
import app.ui.input.SingleButtonDialog;
import app.ui.input.TwoButtonDialog;
import app.util2.AppUtils;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UninstallPageTest {

    @Test
    public void listShowsProblemsAndTooManyAdsHidesAds() throws Exception {
        UninstallActivity page = openFromManifest();
        List<String> shown = new ArrayList<>();
        // Titles are gathered row by row in screen order, then compared with the asset's order.
        for (int i = 0; i < page.problemList.getChildCount(); i++) {
            shown.add(((TextView) page.problemList.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        List<String> configured = new ArrayList<>();
        JSONArray problems = problemConfig();
        for (int i = 0; i < problems.length(); i++) {
            configured.add(problems.getJSONObject(i).getString("title"));
        }
        assertEquals(configured, shown);
        // Ads are still on before the tap, so the true value after it comes from the card.
        assertFalse(PhotoEditConfig.isAdRemoved());

        tapPaced(cardButton(page, 3));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        assertTrue(PhotoEditConfig.isAdRemoved());
        // The check looks for the exact logged text under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("=防卸载页面_点广告太多}"));
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "cached.tmp");
        // A 200 KiB file in the cache dir for the clear to remove.
        Files.write(cached.toPath(), new byte[200 * 1024]);
        UninstallActivity page = openFromManifest();
        // The size scan runs asynchronously; the page must know a size above zero before the clear
        // is offered.
        waitFor(() -> AppUtils.resourceSize > 0);

        tapPaced(cardButton(page, 1));
        // First the resources area of the cache dialog, then the yes button of the confirmation it
        // opens.
        tapPaced(((ClearCacheDialog) ShadowDialog.getLatestDialog()).resourcesArea);
        tapPaced(((TwoButtonDialog) ShadowDialog.getLatestDialog()).yesButton);
        waitFor(() -> !cached.exists());
    }

    @Test
    public void feedbackEntrySendsTypedMessage() throws Exception {
        LocalServer server = new LocalServer(Files.createTempDirectory("server").toFile(), 0).start();
        try {
            // The app sends to this server's base URL; the finally block puts the default back so
            // later tests are unaffected.
            AppConfig.getInstance().setBaseUrl(server.baseUrl());
            UninstallActivity page = openFromManifest();
            tapPaced(cardButton(page, 2));
            // Robolectric records the started intent without running it, so the feedback activity
            // is built from that intent here.
            Intent next = Shadows.shadowOf(page).getNextStartedActivity();
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            feedback.inputText.setText("Export freezes");
            tapPaced(feedback.sendButton);
            waitFor(() -> !server.feedback.isEmpty());
            // The first request body is JSON whose "content" holds the typed text.
            assertEquals("Export freezes", new JSONObject(server.feedback.get(0)).getString("content"));
        } finally {
            server.stop();
            AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
        }
    }

    /** The host starts the page by its manifest entry. */
    private static UninstallActivity openFromManifest() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(context.getPackageName(), UninstallActivity.class.getName());
        // The intent must resolve to an exported activity, as it must for a host outside the app
        // to start it.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertTrue(info != null && info.activityInfo.exported);
        UninstallActivity page = Robolectric.buildActivity(UninstallActivity.class, intent).setup().get();
        // Waits for rows, then idles a second of looper time so delayed work finishes before the
        // test taps.
        waitFor(() -> page.problemList.getChildCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    /**
     * Returns the tvBtn of the row at the index of the first asset entry with that type; throws
     * AssertionError when no entry has it.
     */
    private static View cardButton(UninstallActivity page, int type) throws Exception {
        JSONArray problems = problemConfig();
        for (int i = 0; i < problems.length(); i++) {
            if (problems.getJSONObject(i).getInt("type") == type) {
                return page.problemList.getChildAt(i).findViewById(R.id.tvBtn);
            }
        }
        throw new AssertionError("no problem of type " + type);
    }

    private static JSONArray problemConfig() throws Exception {
        // Reads the asset as UTF-8 on every call; try-with-resources closes the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("problem_config.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
