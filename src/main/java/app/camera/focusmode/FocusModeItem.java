/*
 * Holds the display data for one focus mode: its normal and selected icon resources, a title
 * string resource and a name.
 */
package app.camera.focusmode;

public class FocusModeItem {
    public int iconResId;
    public int selectedIconResId;
    public int nameResId;
    public String name;

    public FocusModeItem(int id, int iconResId, int selectedIconResId, int nameResId, String name) {
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        this.nameResId = nameResId;
        this.name = name;
    }

}
