/*
 * Mutable holder for the values VideoExportEnv.start copies: input size, rotation in degrees (0,
 * 90, 180 or 270), crop scale, and the filter and mirror flags.
 */
package app.camera2;

public class ExportConfig {
    public int width;
    public int height;
    public int rotation;
    public float scale;
    public boolean filtered;
    public boolean mirrored;

    public ExportConfig(int width, int height, int rotation, float scale, boolean filtered, boolean mirrored) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.scale = scale;
        this.filtered = filtered;
        this.mirrored = mirrored;
    }
}
