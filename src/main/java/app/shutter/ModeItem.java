package app.shutter;

/**
 * One slow-shutter length option: icon, label and length index (1-4 for 3/5/15/30 s, 0 for bulb).
 */
public class ModeItem {
    public int iconRes;
    public String label;
    public int lengthIndex;

    public ModeItem(int iconRes, String label, int lengthIndex) {
        this.iconRes = iconRes;
        this.label = label;
        this.lengthIndex = lengthIndex;
    }
}
