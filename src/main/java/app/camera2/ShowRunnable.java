/*
 * When run, shows the controller's mask through setMaskVisible, and does nothing while mask is
 * null.
 */
package app.camera2;

public class ShowRunnable implements Runnable {
    public final CameraController controller;

    public ShowRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.mask != null) {
            CameraController.setMaskVisible(this.controller, true);
        }

    }
}
