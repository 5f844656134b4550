/*
 * Holds the render state to export and the output width and height in pixels, fixed at
 * construction.
 */
package e.i.k.q2.export;

import app.render.pipeline.RenderState;

public class ExportParams {
    public final RenderState source;
    public final int width, height;

    public ExportParams(RenderState source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }
}
