/*
 * Passes each SurfaceTexture frame-available callback to VideoExportEnv.scheduleRender, which
 * posts a render to the env's GL thread unless the env is released.
 */
package app.camera2;

import android.graphics.SurfaceTexture;

public final class FrameAvailableForwarder implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoExportEnv env;

    public FrameAvailableForwarder(VideoExportEnv env) {
        this.env = env;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.env.scheduleRender();
    }
}
