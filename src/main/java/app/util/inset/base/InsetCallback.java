package app.util.inset.base;

/**
 * What a strategy found out about the top of the screen.
 */
public class InsetCallback {
    public boolean hasCutout;
    public int topInset;

    public InsetCallback(boolean hasCutout, int topInset) {
        this.hasCutout = hasCutout;
        this.topInset = topInset;
    }
}
