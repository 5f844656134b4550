/*
 * Callbacks for drag, fling and zoom gestures, each returning a boolean.
 */
package app.overlay;

public interface GestureListener {
    boolean onDrag(float deltaX, float deltaY);

    boolean onFling(float velocityX, float velocityY);

    boolean onZoom(float detectorScaleFactor, float detectorFocusX);
}
