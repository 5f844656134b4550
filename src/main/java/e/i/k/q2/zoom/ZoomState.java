/*
 * Holds a zoom factor, 1 by default, and a translation; the copy constructor snapshots all three
 * values.
 */
package e.i.k.q2.zoom;

public class ZoomState {
    public float translateX;
    public float translateY;
    public float scale = 1f;

    public ZoomState() {
    }

    public ZoomState(ZoomState source) {
        translateX = source.translateX;
        translateY = source.translateY;
        scale = source.scale;
    }
}
