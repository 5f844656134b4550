package com.prilaren.procamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.prilaren.procamera.activity.SettingActivity;
import com.prilaren.procamera.setting.dialog.SettingBottomSeekbarDialog;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import app.billing.CameraSettings;

@RunWith(RobolectricTestRunner.class)
public class TopBarSettingsTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    TopBarMenuLayout topBar;

    @Before
    public void startCameraScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        topBar = activity.binding.topBarMenuLayout;
    }

    /** Gives the open camera these flash modes and reopens it, as a device with a flash unit. */
    private void reopenWithFlashModes(String modes) {
        Camera camera = activity.previewController.camera.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("flash-mode-values", modes);
        camera.setParameters(parameters);
        activity.previewController.reopenCamera();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void flashChoiceSetsCameraAndSettings() {
        reopenWithFlashModes("off,on,auto,torch");
        topBar.binding.ivFlash.performClick();
        ShadowLooper.idleMainLooper();
        int torch = 2;
        topBar.binding.rvFlashMode.getChildAt(topBar.flashModeAdapter.items.indexOf(torch)).performClick();
        assertEquals(torch, CameraSettings.getInstance().getFlashMode(false));
        assertEquals("torch", activity.previewController.camera.camera.getParameters().getFlashMode());
    }

    @Test
    public void flashMenuOffersOnlyModesTheCameraHasAndDropsAStoredUnsupportedOne() {
        CameraSettings.getInstance().setFlashMode(1, false);
        reopenWithFlashModes("off,torch");
        assertEquals(Arrays.asList(0, 2), topBar.flashModeAdapter.items);
        assertEquals(0, CameraSettings.getInstance().getFlashMode(false));
    }

    @Test
    public void gridChoicePersistsIntoTheNextCameraScreen() {
        topBar.binding.ivMore.performClick();
        ShadowLooper.idleMainLooper();
        topBar.binding.rvMoreFeature.getChildAt(topBar.moreFeatureAdapter.items.indexOf(0)).performClick();
        ShadowLooper.idleMainLooper();
        topBar.binding.ivMenuGridG33.performClick();
        ShadowLooper.idleMainLooper();
        // Left without destroy: the battery hint's receiver flag is static and was set under an
        // earlier test's application.
        controller.pause().stop();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.binding.topBarMenuLayout.binding.ivMenuGridG33.isSelected());
    }

    @Test
    public void settingChangedOnSettingsScreenIsAppliedOnReturn() {
        topBar.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        settings.binding.part3.performClick();
        SettingBottomSeekbarDialog quality = (SettingBottomSeekbarDialog) ShadowDialog.getLatestDialog();
        quality.seekBar.setProgress(60 - 50);
        quality.findViewById(R.id.tv_apply).performClick();
        ShadowLooper.idleMainLooper();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        Intent result = shadowOf(settings).getResultIntent();
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), result);
        assertEquals(60, activity.previewController.camera.camera.getParameters().getJpegQuality());
    }
}
