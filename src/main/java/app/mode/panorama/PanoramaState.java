package app.mode.panorama;

/**
 * Whether the panorama function is offered. The panorama mosaic library is not bundled, so it is off.
 */
public class PanoramaState {
    public static boolean enabled = false;
}
