package app.camera.focusmode;

/**
 * A slot on the focus dial. Type -1 and -2 are the two manual ends, 1 macro, 2 continuous and
 * 3 infinity; iconRes -1 means no icon.
 */
public class FocusModeItem2 {
    public int type;
    public int iconRes;
    public String focusMode;

    public FocusModeItem2(int type, int iconRes, String focusMode) {
        this.type = type;
        this.iconRes = iconRes;
        this.focusMode = focusMode;
    }
}
