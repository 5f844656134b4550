package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static com.prilaren.procamera.ModePanelsTest.FUJI;
import static com.prilaren.procamera.ModePanelsTest.IPHONE;
import static com.prilaren.procamera.ModePanelsTest.PRO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.prilaren.procamera.activity.HDRPreviewActivity;
import com.prilaren.procamera.function.fuji.FujiLayout;
import com.prilaren.procamera.function.fuji.data.FujiFeature;
import com.prilaren.procamera.view.FilterMenuLayout;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.album.preview.AlbumPaths;
import app.billing.FilterManager;
import app.camera2.CameraController;
import app.misc.adjust.AdjustPrefs;
import camera.preview.view.PreviewSurfaceView;
import render.adjust.AdjustRenderer;

/**
 * What a press of the shutter saves: the picture processed as the function and the filters
 * draw it, and brackets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureProcessingTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    final List<File> saved = new ArrayList<>();
    final List<Integer> exposures = new ArrayList<>();
    final List<String> focuses = new ArrayList<>();

    /**
     * Hears each shot of the camera screen (with the EV and focus the camera has then) and each saved
     * photo, and hands them on.
     */
    void hear(MainActivity screen) {
        activity = screen;
        activity.previewController.listener = new CameraController.Listener() {
            @Override
            public void onCameraOpened(CameraController c) {
                activity.onCameraOpened(c);
            }

            @Override
            public void onPhotoTaken(int index, int count) {
                exposures.add(activity.previewController.camera.params.getExposureCompensation());
                focuses.add(activity.previewController.camera.params.get("manual-focus-position"));
            }

            @Override
            public void onPhotoSaved(File file, boolean mirrored) {
                saved.add(file);
                activity.onPhotoSaved(file, mirrored);
            }
        };
    }

    Bitmap shoot() {
        int before = saved.size();
        tap(activity.binding.iconMiddle);
        waitFor(() -> saved.size() > before);
        return BitmapFactory.decodeFile(saved.get(saved.size() - 1).getAbsolutePath());
    }

    static boolean black(Bitmap photo) {
        int p = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        return Color.red(p) + Color.green(p) + Color.blue(p) < 30;
    }

    @Test
    public void iPhonePhotoGoesThroughThePanelsChainAndIsCounted() {
        hear(run.start());
        Bitmap plain = shoot();
        assertFalse(black(plain));

        // Only a panel adjustment (saturation), white balance and skin tone left neutral.
        AdjustPrefs.putParam("iphone", 3L, 60.0);
        hear(run.restart());
        run.selectFunction(IPHONE);
        Bitmap saturated = shoot();
        // The chain read back what the host's GL holds, at the photo's size.
        assertTrue(black(saturated));
        assertEquals(plain.getWidth(), saturated.getWidth());
        assertEquals(plain.getHeight(), saturated.getHeight());
        String events = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(events.contains("白平衡测试_组二_苹果模式_点击拍摄"));
        assertTrue(events.contains("白平衡测试_组二_苹果模式_拍摄次数"));
        // The camera's white-balance group is counted once per install, on both camera opens here.
        assertEquals(2, events.split("白平衡测试_无效用户组").length);
    }

    /**
     * The camera screen on a camera with these parameters (name, value, ...), with the pro
     * function and the photo mode chosen in the More menu.
     */
    void choosePhotoMode(int mode, String... cameraParameters) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        for (int i = 0; i < cameraParameters.length; i += 2) {
            parameters.set(cameraParameters[i], cameraParameters[i + 1]);
        }
        camera.release();
        hear(run.start());
        run.selectFunction(PRO);
        TopBarMenuLayout topBar = activity.binding.topBarMenuLayout;
        tap(topBar.binding.ivMore);
        clickItem(topBar.binding.rvPhotoMode, topBar.photoModeAdapter.items.indexOf(mode));
    }

    @Test
    public void aebOfThreeSavesThreePhotosAtThreeExposures() {
        // A camera with EV -6..6 in half stops that offers the night scene (which brings the AEB mode).
        choosePhotoMode(4, "min-exposure-compensation", "-6", "max-exposure-compensation", "6",
                "exposure-compensation-step", "0.5", "scene-mode-values", "auto,night");
        ShadowLooper.idleMainLooper();
        assertEquals("3", activity.binding.proModeLayout.viewHolder.layoutAeb.binding.leftText.getText().toString());

        tap(activity.binding.iconMiddle);
        waitFor(() -> saved.size() == 3);
        // Steps of one stop (two EV indices) around the set EV, which the camera is left on.
        assertEquals(List.of(-2, 0, 2), exposures);
        assertEquals(0, activity.previewController.camera.params.getExposureCompensation());
    }

    @Test
    public void afbOfThreeSavesThreePhotosFocusedFromTheSourceToTheTarget() {
        // A camera with manual focus up to 10 diopters that offers the portrait scene (which brings the AFB mode).
        choosePhotoMode(5, "max-focus-pos-diopter", "10", "focus-mode-values", "auto,manual",
                "scene-mode-values", "auto,portrait");
        // The AFB row shows as soon as AFB is chosen.
        assertEquals(View.VISIBLE, activity.binding.proModeLayout.viewHolder.layoutAfb.getVisibility());
        activity.previewController.applyDialValue(2f, false);
        activity.previewController.applyDialValue(8f, true);

        tap(activity.binding.iconMiddle);
        waitFor(() -> saved.size() == 3);
        assertEquals(List.of("2.0", "5.0", "8.0"), focuses);
        // The camera is left on the focus that is set.
        assertEquals("auto", activity.previewController.camera.params.getFocusMode());
    }

    /** Draws one preview frame on the preview's render thread. */
    static void renderPreview(PreviewSurfaceView view) {
        view.requestRender();
        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
    }

    @Test
    public void fujiWarmEffectTurnedOnTheDialReachesTheRenderer() {
        hear(run.start());
        FujiLayout fuji = activity.binding.fujiLayout;
        waitFor(() -> fuji.filterAdapter != null);
        run.selectFunction(FUJI);
        ShadowDialog.getLatestDialog().dismiss();
        for (int i = 0; i < fuji.featureAdapter.items.size(); i++) {
            if (((FujiFeature) fuji.featureAdapter.items.get(i)).isWarmColor()) {
                clickItem(fuji.views.featureList, i);
            }
        }
        fuji.rotateSeekBar.rotateCallback.onPercentChanged(0.2f);
        float warm = fuji.state.warmValue;
        assertTrue(Math.abs(warm - 0.5f) > 0.1f);

        PreviewSurfaceView view = activity.previewController.getRenderView();
        renderPreview(view);
        AdjustRenderer renderer = view.filter.fujiRenderer.adjustStage;
        // Saturation of red, then of blue, in the HSL pass.
        assertEquals(warm, renderer.hsl.hslParams[1], 0);
        assertEquals(0.5f, renderer.hsl.hslParams[5 * 3 + 1], 0);
    }

    @Test
    public void fujiUntouchedDrawsNoSharpenGrainOrClarity() {
        hear(run.start());
        FujiLayout fuji = activity.binding.fujiLayout;
        waitFor(() -> fuji.filterAdapter != null);
        run.selectFunction(FUJI);
        ShadowDialog.getLatestDialog().dismiss();

        PreviewSurfaceView view = activity.previewController.getRenderView();
        renderPreview(view);
        AdjustRenderer renderer = view.filter.fujiRenderer.adjustStage;
        // The sharpen, grain and clarity passes.
        assertNull(renderer.sharpenFilter);
        assertNull(renderer.grainFilter);
        assertNull(renderer.unsharpMaskFilter);
    }

    @Test
    public void photoWithAChosenFilterOrInFujiIsSavedThroughTheFilterChain() {
        hear(run.start());
        Bitmap plain = shoot();
        assertFalse(black(plain));

        tap(activity.binding.topBarMenuLayout.binding.ivFilter);
        FilterMenuLayout menu = activity.binding.filterMenuLayout;
        waitFor(() -> menu.filterAdapter != null && menu.binding.listA.getChildCount() > 0);
        clickItem(menu.binding.listA, 0);
        waitFor(() -> FilterManager.getInstance().getSelectedFilter() != null);
        Bitmap filtered = shoot();
        // Read back from the host's GL at the photo's size.
        assertTrue(black(filtered));
        assertEquals(plain.getWidth(), filtered.getWidth());
        assertEquals(plain.getHeight(), filtered.getHeight());

        tap(menu.findViewById(R.id.iv_filter_none));
        assertFalse(black(shoot()));
        FujiLayout fuji = activity.binding.fujiLayout;
        waitFor(() -> fuji.filterAdapter != null);
        run.selectFunction(FUJI);
        assertTrue(black(shoot()));
    }

    @Test
    public void hdrPreviewSaveThatFailsSaysNothingSavedAndStaysOnTheScreen() throws IOException {
        activity = run.start();
        // A low-light shot goes to the HDR preview screen.
        TopBarMenuLayout topBar = activity.binding.topBarMenuLayout;
        tap(topBar.binding.ivMore);
        clickItem(topBar.binding.rvMoreFeature, topBar.moreFeatureAdapter.items.indexOf(CameraPanelsTest.LOW_LIGHT_ITEM));
        tap(activity.binding.iconMiddle);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        HDRPreviewActivity preview = Robolectric.buildActivity(HDRPreviewActivity.class, intent).setup().get();
        // A plain file where the album folder goes: nothing can be copied into it.
        File album = new File(AlbumPaths.rootPath);
        album.getParentFile().mkdirs();
        album.renameTo(new File(album.getParentFile(), "kept"));
        assertTrue(album.createNewFile());
        int toasts = ShadowToast.shownToastCount();

        tap(preview.binding.boldTextA);
        waitFor(() -> !preview.saving);
        album.delete();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(preview.isFinishing());
    }
}
