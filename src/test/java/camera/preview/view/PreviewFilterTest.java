/*
 * Starts the main camera screen under Robolectric and checks what the preview's render thread has
 * built after a frame is drawn. The render thread runs on its own handler-thread looper, which the
 * tests idle by hand. Work then passes between it and the main looper, so the two are idled in
 * turn. The first test sets up the camera and permission itself. The second uses the shared
 * camera-screen rule, replays the surface lifecycle on the fake holder and checks the texture
 * coordinates chosen for a frame turned by 90 degrees.
 */
package camera.preview.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.prilaren.procamera.CameraScreenRun;
import com.prilaren.procamera.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class PreviewFilterTest {
    @Rule
    public final CameraScreenRun run = new CameraScreenRun();

    @Test
    public void cameraScreenRunsPreviewFilterChain() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera 0 reports a sensor orientation of 90 degrees, which the preview has to undo when
        // it maps frames onto the view.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Granted through the application shadow before the activity is built, so a CAMERA
        // permission check made during setup succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each idle runs only what is queued so far: this runs main-thread work posted during
        // setup, the render-thread idle runs GL work it queued, and the next main idle runs
        // anything posted back.
        ShadowLooper.idleMainLooper();
        PreviewSurfaceView view = activity.previewController.getRenderView();
        idleRenderThread(view);
        ShadowLooper.idleMainLooper();
        // A render request followed by one more render-thread idle draws a frame, which is what
        // creates the filter renderers and fills the texture pool.
        view.requestRender();
        idleRenderThread(view);

        assertNotNull(view.filter.whiteBalanceRenderer);
        assertNotNull(view.filter.adjustRenderer);
        // The pool holds at least one offscreen texture once a frame has gone through the filter
        // chain.
        assertTrue(view.offscreen.texturePool.size() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void previewOfThePictureShapeShowsTheWholeUprightFrame() {
        // The back camera delivers 640x480 frames turned by 90 degrees into a 360x480 view.
        PreviewSurfaceView view = run.start().previewController.getRenderView();
        // The shadowed SurfaceView does not create a surface by itself, so each registered
        // callback gets surfaceCreated and then surfaceChanged at the view's laid-out size.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        view.requestRender();
        idleRenderThread(view);
        // Four (s, t) pairs spanning the whole 0 to 1 range on both axes, so none of the 640x480
        // frame is cropped after it is turned upright.
        assertArrayEquals(new float[]{0, 1, 1, 1, 0, 0, 1, 0}, view.oesRenderer.texCoords, 0f);
    }

    /**
     * Runs every task queued on the render thread's looper so far, so assertions only read state
     * after pending GL work is done.
     */
    private static void idleRenderThread(PreviewSurfaceView view) {
        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
    }
}
