/*
 * Static bind entry that takes an engine and a listener and does nothing with either.
 */
package video.preview;

public final class ListenerBinder {
    // intentionally does nothing
    public static void bind(
            final PreviewController.RenderEngine engine,
            final PreviewController.RenderEngine.RenderEngineListener listener
    ) {
    }
}
