package app.camera2;

/**
 * Gives runnables such as AnnounceRunnable the controller whose view they speak through.
 */
public class ViewHost {
    public final CameraController outer;

    public ViewHost(CameraController outer) {
        this.outer = outer;
    }
}
