package camera.preview.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import com.prilaren.procamera.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreviewFilterTest {

    @Test
    public void cameraScreenRunsPreviewFilterChain() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreviewSurfaceView view = activity.previewController.getRenderView();
        idleRenderThread(view);
        ShadowLooper.idleMainLooper();
        view.requestRender();
        idleRenderThread(view);

        assertNotNull(view.filter.exposureRenderer);
        assertNotNull(view.filter.adjustRenderer);
        assertTrue(view.offscreen.texturePool.size() > 0);
    }

    private static void idleRenderThread(PreviewSurfaceView view) {
        shadowOf(view.renderThread.handlerThread.getLooper()).idle();
    }
}
