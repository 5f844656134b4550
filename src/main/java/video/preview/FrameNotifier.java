/*
 * Runnable that PreviewController posts to each listener's Handler when a play pass ends; it logs
 * the remaining loop count, then calls onFrameReady.
 */
package video.preview;

import android.util.Log;

public class FrameNotifier implements Runnable {
    public final PreviewController controller;
    public final PreviewController.PreviewListener listener;

    public FrameNotifier(PreviewController controller, PreviewController.PreviewListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d("PreviewController", "run: " + controller.loopsLeft);
        listener.onFrameReady();
    }
}
