/*
 * Turns touch events into one-finger drag callbacks and two-finger pinch-and-rotate changes on a
 * shared Matrix held in matrixSupport. onTouchEvent routes by pointer count: more than two is
 * refused, two go to onTwoFingerEvent, and one goes through DOWN, MOVE and UP to touchListener.
 * The two-finger path compares each MOVE with the previous pointer pair and clamps the scale step
 * so the matrix scale stays within minScale..maxScale. It then applies scale, rotation and
 * midpoint translation and reports the combined transform to zoomListener. touchMode records that
 * a pinch happened, which changes how later single-finger events are handled.
 */
package app.camera;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.util.MatrixState;
import app.util.MatrixValues;
import app.util2.AppUtils;

public class ZoomGestureHandler {
    public TouchListener touchListener;
    public ZoomListener zoomListener;

    public PointF lastTouchPoint = new PointF(0, 0);
    /**
     * Stays ZOOM after a pinch until the next ACTION_DOWN. While it does, single-finger moves are
     * suppressed and ACTION_UP goes to zoomListener.
     */
    public int touchMode = NONE;
    
    public float maxScale = 5, minScale = 1;
    /**
     * The pointer pair from the previous MOVE. When null, the next MOVE takes its own points as
     * the baseline.
     */
    public PointF firstPointer;
    public PointF secondPointer;

    public final MatrixState matrixSupport = new MatrixState();
    public boolean rotateEnabled = true;

    public boolean translateEnabled = false;
    public boolean scaleEnabled = true;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Euclidean distance; for example, (0,0) and (3,4) give 5.
     */
    public static double distance(PointF first, PointF second) {
        return Math.sqrt((first.x - second.x) * (first.x - second.x) + (first.y - second.y) * (first.y - second.y));
    }

    public Matrix getMatrix() {
        return matrixSupport.supportMatrix;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (pointerCount > 2) return false;

        // The two-finger path needs zoomListener. touchMode becomes ZOOM even when scaleEnabled is
        // false and the event is not consumed.
        if (event.getPointerCount() == 2) {
            if (null == zoomListener) return false;

            touchMode = ZOOM;
            if (scaleEnabled) {
                onTwoFingerEvent(event);
                return true;
            }
            return false;
        }

        if (null == touchListener) return false;

        PointF touch = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = DRAG;
                lastTouchPoint = new PointF(event.getX(), event.getY());
                touchListener.onDown(touch);
                break;
            case MotionEvent.ACTION_UP:
                // After a pinch, lifting the last finger calls zoomListener.onGestureStart instead
                // of touchListener.onUp.
                if (touchMode == ZOOM) {
                    zoomListener.onGestureStart();
                } else {
                    touchListener.onUp(touch);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == ZOOM) break;

                // Moves of at most 1 px on both axes are ignored and lastTouchPoint is not
                // updated. Small moves therefore add up until one axis exceeds 1 px.
                if (!(Math.abs(event.getX() - lastTouchPoint.x) <= 1) || !(Math.abs(event.getY() - lastTouchPoint.y) <= 1)) {
                    if (translateEnabled) {
                        matrixSupport.supportMatrix.postTranslate(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                    }
                    touchListener.onMove(touch);
                    lastTouchPoint = new PointF(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void onTwoFingerEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // a new second finger restarts pointer tracking
                firstPointer = null;
                secondPointer = null;
                zoomListener.onGestureEnd();
                break;
            case MotionEvent.ACTION_MOVE:

                PointF first = new PointF(event.getX(0), event.getY(0));
                PointF second = new PointF(event.getX(1), event.getY(1));

                // On the first MOVE after a reset, the baseline equals the current points, so the
                // step has scale 1, no rotation and no translation.
                if (firstPointer == null) {
                    firstPointer = first;
                    secondPointer = second;
                }

                // Ratio of the finger spacing now to the spacing at the previous MOVE; a spacing
                // going from 100 to 120 gives 1.2.
                float scale = (float) (distance(first, second) / distance(firstPointer, secondPointer));

                PointF pt1 = new PointF((firstPointer.x + secondPointer.x) / 2, (firstPointer.y + secondPointer.y) / 2);
                PointF pt2 = new PointF((first.x + second.x) / 2, (first.y + second.y) / 2);

                boolean adjusted = false;
                // If the matrix is already out of bounds, the step is replaced by one that returns
                // it to the bound, whatever the fingers did. Inside the bounds, a step that would
                // cross a bound is cut to land on it: with curScale 4.5, max 5 and step 1.2, scale
                // becomes 5/4.5 ≈ 1.11. A step of exactly 1 leaves adjusted false.
                double curScale = AppUtils.computeMatrixTransform(matrixSupport).scale;
                if (curScale > maxScale) {
                    adjusted = true;
                    scale = maxScale / (float) curScale;
                } else if (curScale < minScale) {
                    adjusted = true;
                    scale = minScale / (float) curScale;
                } else {
                    if (scale > 1) {
                        if (curScale * scale > maxScale) {
                            scale = maxScale / (float) curScale;
                        }
                        adjusted = true;
                    } else if (scale < 1) {
                        if (curScale * scale < minScale) {
                            scale = minScale / (float) curScale;
                        }
                        adjusted = true;
                    }
                }
                if (adjusted) {
                    // Scale and rotation pivot on the previous midpoint pt1, then the translation
                    // moves that midpoint to the new one, pt2, so the content follows the fingers.
                    matrixSupport.supportMatrix.postScale(scale, scale, pt1.x, pt1.y);
                }

                if (rotateEnabled) {
                    // The angle is the change in direction of the line between the two fingers,
                    // converted to degrees.
                    double rotate = Math.atan2(firstPointer.y - secondPointer.y, firstPointer.x - secondPointer.x);
                    double newRotate = Math.atan2(first.y - second.y, first.x - second.x);
                    float angle = (float) (Math.toDegrees(newRotate) - Math.toDegrees(rotate));
                    matrixSupport.supportMatrix.postRotate(angle, pt1.x, pt1.y);
                }

                matrixSupport.supportMatrix.postTranslate(pt2.x - pt1.x, pt2.y - pt1.y);

                // Saving the current pair makes each MOVE apply only the change since the previous
                // one.
                firstPointer = first;
                secondPointer = second;
                MatrixValues values = AppUtils.computeMatrixTransform(matrixSupport);
                // Reports the matrix's accumulated transform, not this step. The fourth argument
                // carries values.rotation.
                zoomListener.onScaled((float) values.translateX, (float) values.translateY, (float) values.scale, (float) values.rotation, first, second);
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the two-finger path and for the final lift after a pinch.
     */
    public interface ZoomListener {

        void onGestureStart();
        
        void onScaled(float translateX, float translateY, float scaleX, float scaleY, PointF first, PointF second);
        
        void onGestureEnd();

    }

    /**
     * Single-finger callbacks, with points in the event's coordinates.
     */
    public interface TouchListener {

        void onDown(PointF p);

        void onMove(PointF p);

        void onUp(PointF p);
    }
}
