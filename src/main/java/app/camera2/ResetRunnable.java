/*
 * Defers a resetCameraState(false, false, false) call on the controller until this Runnable is
 * run.
 */
package app.camera2;

public class ResetRunnable implements Runnable {
    public final CameraController controller;

    public ResetRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.resetCameraState(false, false, false);
    }
}
