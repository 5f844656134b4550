/*
 * A GestureListener whose drag, fling and zoom callbacks do nothing and all return false.
 */
package app.overlay;

public class NoOpGestureListener implements GestureListener {
    @Override
    public boolean onDrag(float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onZoom(float detectorScaleFactor, float detectorFocusX) {
        return false;
    }
}
