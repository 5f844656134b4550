package com.prilaren.procamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.billing.FilterManager;
import app.billing.FunctionManager;
import app.cache2.CacheRegistry;
import app.cache2.MmkvStore;
import app.ccd.CcdFilterManager;
import app.config.AppConfig;
import app.iphone.adjust.IPhoneFilterHelper;
import app.mode.fuji.FujiManager;
import localserver.LocalServer;

/**
 * The camera screen of a fresh install with the app's server on this machine serving the folder
 * `served`, and its restart as a new process. The tests of one class share a JVM, so the stores
 * are emptied and the singletons that load them are dropped.
 */
public class CameraScreenRun extends ExternalResource {
    public File served;
    public LocalServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Override
    protected void before() throws IOException {
        served = Files.createTempDirectory("served").toFile();
        server = new LocalServer(served, 0).start();
        AppConfig.getInstance().setBaseUrl(server.baseUrl());
        for (MmkvStore store : CacheRegistry.getInstance().stores.values()) {
            store.mmkv.clear();
        }
        dropLoadedState();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Puts data where the app's resource URL for path points. */
    public void serve(String path, byte[] data) throws IOException {
        File file = new File(served, "res/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    public static byte[] asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Override
    protected void after() {
        server.stop();
        AppConfig.getInstance().setBaseUrl(AppConfig.DEFAULT_BASE_URL);
    }

    static void dropLoadedState() {
        FunctionManager.currentFunction = FunctionManager.getInstance().getFunctionIndex();
        FilterManager.instance = null;
        CcdFilterManager.instance = null;
        FujiManager.instance = null;
        IPhoneFilterHelper.INSTANCE.renderArgs = null;
    }

    public MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The process ends while the screen is stopped; a new one starts. */
    public MainActivity restart() {
        controller.pause().stop();
        dropLoadedState();
        return start();
    }

    /** Gives the device a front camera (id 1) beside the back one, with these parameters (name, value, ...); before start. */
    public static void addFrontCamera(String... parameters) {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // The shadow keeps one parameter set per camera id, so these hold for every open.
        Camera camera = Camera.open(1);
        Camera.Parameters set = camera.getParameters();
        for (int i = 0; i < parameters.length; i += 2) {
            set.set(parameters[i], parameters[i + 1]);
        }
        camera.release();
    }

    /** Gives the open camera these parameters (name, value, ...) and reopens it, as another device's camera. */
    public void reopenWith(String... parameters) {
        Camera camera = activity.previewController.camera.camera;
        Camera.Parameters set = camera.getParameters();
        for (int i = 0; i < parameters.length; i += 2) {
            set.set(parameters[i], parameters[i + 1]);
        }
        camera.setParameters(set);
        activity.previewController.reopenCamera();
        ShadowLooper.idleMainLooper();
    }

    public void selectFunction(int function) {
        clickItem(activity.binding.filterRecycler, activity.functionAdapter.items.indexOf(function));
    }

    public static void clickItem(RecyclerView list, int position) {
        tap(list.getChildAt(position));
    }

    /** A click, then what it posted; a second click on the same view is taken then. */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap spaced past the app's 300 ms tap guards, which read the real clock; what it posts runs within a second. */
    public static void tapPaced(View view) throws InterruptedException {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(350);
    }

    /** A finger's touch on the view, for views that act on touches rather than clicks. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
