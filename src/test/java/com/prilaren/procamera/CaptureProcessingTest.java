package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.camera2.CameraController;
import app.misc.adjust.AdjustPrefs;

/**
 * What a press of the shutter saves: the picture processed for the function, and brackets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureProcessingTest {
    static final int IPHONE = 11;

    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;
    final List<File> saved = new ArrayList<>();

    /** Hears each shot of the camera screen and each saved photo, and hands them on. */
    void hear(MainActivity screen) {
        activity = screen;
        activity.previewController.listener = new CameraController.Listener() {
            @Override
            public void onCameraOpened(CameraController c) {
                activity.onCameraOpened(c);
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
    public void iPhonePhotoGoesThroughItsWhiteBalanceAndIsCounted() {
        hear(run.start());
        run.selectFunction(IPHONE);
        Bitmap neutral = shoot();
        // Neutral adjustments leave the camera's picture as it is.
        assertTrue(!black(neutral));

        AdjustPrefs.putParam("iphone", 10000L, 22.0);
        hear(run.restart());
        Bitmap warm = shoot();
        // The GL pass read back what the host's GL holds, at the photo's size.
        assertTrue(black(warm));
        assertEquals(neutral.getWidth(), warm.getWidth());
        assertEquals(neutral.getHeight(), warm.getHeight());
        String events = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(events.contains("白平衡测试_组二_苹果模式_点击拍摄"));
        assertTrue(events.contains("白平衡测试_组二_苹果模式_拍摄次数"));
    }
}
