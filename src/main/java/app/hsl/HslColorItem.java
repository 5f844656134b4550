/*
 * Holds a display color, its palette, and hue, saturation and lightness adjustments that each
 * start at 0.5.
 */
package app.hsl;

public class HslColorItem {
    public int color;
    public HslPalette palette;

    // relative changes per channel.
    public final float hsl[] = new float[]{0.5f, 0.5f, 0.5f};

    public HslColorItem(int index, int color, HslPalette palette) {
        this.color = color;
        this.palette = palette;
    }
}
