/*
 * Parses three arrays of color strings into packed int colors for hue, saturation and lightness,
 * keeping each array's length and order. Color.parseColor throws IllegalArgumentException on an
 * unrecognized string, so a single bad entry fails the whole construction.
 */
package app.hsl;

import android.graphics.Color;

public class HslPalette {
    public int hueColors[];
    public int saturationColors[];
    public int lightnessColors[];

    public HslPalette(String[] hues, String[] saturations, String[] lightnesses) {
        hueColors = new int[hues.length];
        for (int i = 0; i < hueColors.length; i++) {
            hueColors[i] = Color.parseColor(hues[i]);
        }

        saturationColors = new int[saturations.length];
        for (int i = 0; i < saturationColors.length; i++) {
            saturationColors[i] = Color.parseColor(saturations[i]);
        }

        lightnessColors = new int[lightnesses.length];
        for (int i = 0; i < lightnessColors.length; i++) {
            lightnessColors[i] = Color.parseColor(lightnesses[i]);
        }
    }
}
