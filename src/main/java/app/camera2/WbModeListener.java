package app.camera2;

/**
 * Told the new white-balance mode before CameraSettings stores it, so the host can apply it to the
 * camera.
 */
public interface WbModeListener {
    void onWbTypeChanged(String wbType);
}
