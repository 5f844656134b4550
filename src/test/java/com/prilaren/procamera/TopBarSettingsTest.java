/*
 * Tests the top bar's flash, grid and time-lapse fps choices, and the round trip through the
 * settings screen. Each test starts the camera screen through the CameraScreenRun rule. Flash
 * tests reopen it with a "flash-mode-values" camera parameter to control which modes the camera
 * reports. Settings tests build SettingActivity from the intent the camera screen started for
 * result, drive its views, then hand its result back with receiveResult. The effect is then read
 * from the camera's parameters.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.setting.dialog.SettingBottomSeekbarDialog;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import app.billing.CameraSettings;

@RunWith(RobolectricTestRunner.class)
public class TopBarSettingsTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    TopBarMenuLayout topBar;

    @Before
    public void startCameraScreen() {
        activity = run.start();
        topBar = activity.binding.topBarMenuLayout;
    }

    @Test
    public void flashChoiceSetsCameraAndSettings() {
        // Reopens the camera reporting these four modes; the menu holds setting values, so torch =
        // 2 is turned into its list position before clicking.
        run.reopenWith("flash-mode-values", "off,on,auto,torch");
        tap(topBar.binding.ivFlash);
        int torch = 2;
        clickItem(topBar.binding.rvFlashMode, topBar.flashModeAdapter.items.indexOf(torch));
        // The choice is both stored and applied to the camera, where it appears as the "torch"
        // parameter string.
        assertEquals(torch, CameraSettings.getInstance().getFlashMode(false));
        assertEquals("torch", activity.previewController.camera.camera.getParameters().getFlashMode());
    }

    @Test
    public void flashMenuOffersOnlyModesTheCameraHasAndDropsAStoredUnsupportedOne() {
        // Stores flash value 1 first; with the camera reporting only off and torch, the menu holds
        // values 0 and 2, and the stored value falls back to 0.
        CameraSettings.getInstance().setFlashMode(1, false);
        run.reopenWith("flash-mode-values", "off,torch");
        assertEquals(Arrays.asList(0, 2), topBar.flashModeAdapter.items);
        assertEquals(0, CameraSettings.getInstance().getFlashMode(false));
    }

    @Test
    public void gridChoicePersistsIntoTheNextCameraScreen() {
        tap(topBar.binding.ivMore);
        // Clicks the more-menu item whose value is 0, after which the thirds grid option is
        // tapped; the restarted screen must show it selected.
        clickItem(topBar.binding.rvMoreFeature, topBar.moreFeatureAdapter.items.indexOf(0));
        tap(topBar.binding.ivMenuGridG33);

        MainActivity again = run.restart();
        assertTrue(again.binding.topBarMenuLayout.binding.ivMenuGridG33.isSelected());
    }

    @Test
    public void timeLapseFpsOptionUnderThePanelCardTakesATouchInTheOpenMoreMenu() {
        run.selectFunction(CameraPanelsTest.TIME_LAPSE);
        // The cover over the reopening camera takes touches until it has faded away.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(topBar.binding.ivMore);
        // Gets the fps-60 row's rectangle in root-layout coordinates, so a touch can be sent at
        // its centre through the whole view tree.
        Rect place = placeOf(topBar.binding.rvTimeLapseFps.getChildAt(topBar.timeLapseFormatAdapter.items.indexOf(60)));
        // The fps / video-length card lies over this option.
        assertTrue(Rect.intersects(place, placeOf(activity.binding.timeLapsLayout.binding.secondCard)));
        long now = SystemClock.uptimeMillis();
        // Dispatching at the root rather than on the row makes the touch go through normal
        // hit-testing, which is what decides between the open menu and the card lying over it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.binding.rootLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0));
        }
        // Runs work the click posted before the stored fps is read.
        ShadowLooper.idleMainLooper();
        assertEquals(60, CameraSettings.getInstance().getTimeLapseFps());
        // The chosen option's label stands out in the accent colour.
        int accent = 0xFFFFC800;
        RecyclerView options = topBar.binding.rvTimeLapseFps;
        // The 60 row's label takes the accent colour while the 12 row's stays white.
        assertEquals(accent, labelOf(options.getChildAt(topBar.timeLapseFormatAdapter.items.indexOf(60))).getCurrentTextColor());
        assertEquals(Color.WHITE, labelOf(options.getChildAt(topBar.timeLapseFormatAdapter.items.indexOf(12))).getCurrentTextColor());
    }

    private static TextView labelOf(View row) {
        // Expects each row to be a ViewGroup with its label as first child; any other layout
        // throws ClassCastException.
        return (TextView) ((ViewGroup) row).getChildAt(0);
    }

    private Rect placeOf(View view) {
        // Starts from the view's own bounds; offsetDescendantRectToMyCoords adds each parent's
        // offset up to rootLayout and throws IllegalArgumentException if the view is not its
        // descendant.
        Rect place = new Rect(0, 0, view.getWidth(), view.getHeight());
        activity.binding.rootLayout.offsetDescendantRectToMyCoords(view, place);
        return place;
    }

    @Test
    public void settingChangedOnSettingsScreenIsAppliedOnReturn() {
        topBar.findViewById(R.id.iv_setting).performClick();
        // Idles a second so whatever the click posted has run before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());

        // Builds Settings from that same intent, so it is set up as the camera screen launched it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        settings.binding.part3.performClick();
        SettingBottomSeekbarDialog quality = (SettingBottomSeekbarDialog) ShadowDialog.getLatestDialog();
        // The seek bar's progress plus 50 is the quality, so progress 10 stands for 60, which is
        // then checked on the camera parameters.
        quality.seekBar.setProgress(60 - 50);
        quality.findViewById(R.id.tv_apply).performClick();
        ShadowLooper.idleMainLooper();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        Intent result = shadowOf(settings).getResultIntent();
        // Passes Settings' result code and intent to the camera screen as the answer to the
        // request it started.
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), result);
        assertEquals(60, activity.previewController.camera.camera.getParameters().getJpegQuality());
    }

    @Test
    public void backClosesTheOpenListOrPopUpAndKeepsSettings() {
        topBar.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        tap(settings.binding.item13);
        // item13 opens part10; a Back while it is shown must close it without finishing Settings.
        assertTrue(settings.binding.part10.isShown());
        settings.onBackPressed();
        assertFalse(settings.binding.part10.isShown());
        assertFalse(settings.isFinishing());

        // On the watermark page Back closes the address list, and the page opens again without it.
        tap(settings.binding.fifth);
        tap(settings.watermarkBinding.itemTwo);
        settings.onBackPressed();
        assertTrue(settings.watermarkBinding.root.isShown());
        // The second Back leaves the watermark page, so the reopened page below starts from its
        // default state.
        settings.onBackPressed();
        tap(settings.binding.fifth);
        assertFalse(settings.watermarkBinding.watermarkLayout.isShown());
    }
}
