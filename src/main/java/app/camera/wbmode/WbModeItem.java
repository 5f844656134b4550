package app.camera.wbmode;

/**
 * One white-balance preset: list icon, tab icon and camera mode name. Id -1 is the cell that goes
 * back to the Kelvin dial.
 */
public class WbModeItem {
    public int id;
    public int iconResId;
    public int cameraValue;
    public String name;

    public WbModeItem(int id) {
        this.id = id;
    }

    public WbModeItem(int id, int iconResId, int cameraValue, String name) {
        this.id = id;
        this.iconResId = iconResId;
        this.cameraValue = cameraValue;
        this.name = name;
    }
}
