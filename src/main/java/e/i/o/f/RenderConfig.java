package e.i.o.f;

/**
 * Options for a video-frame OffscreenRenderer; the defaults are all the app uses.
 */
public class RenderConfig {
}
