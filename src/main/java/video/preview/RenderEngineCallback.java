/*
 * Engine listener created by initEngine; it holds only a reference to its controller.
 */
package video.preview;

public final class RenderEngineCallback implements PreviewController.RenderEngine.RenderEngineListener {

    public final PreviewController controller;

    public RenderEngineCallback(PreviewController controller) {
        this.controller = controller;
    }
}
