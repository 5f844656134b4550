package app.timelapse;

/**
 * One time-lapse interval: seconds between frames, its label and, for the scene presets, a normal
 * and a selected icon.
 */
public class IntervalItem {
    public float seconds;
    public String label;
    public boolean hasIcon;
    public int iconNormal;
    public int iconSelected;

    public IntervalItem(float seconds, String label) {
        this.seconds = seconds;
        this.label = label;
    }

    public IntervalItem(float seconds, String label, int iconNormal, int iconSelected) {
        this(seconds, label);
        this.hasIcon = true;
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
    }
}
