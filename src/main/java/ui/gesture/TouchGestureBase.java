/*
 * Turns raw MotionEvents into tap, drag and two-finger pan, zoom and rotate callbacks. onTouch
 * updates the current first and second finger points, computes deltas against the points kept from
 * the previous event, then copies current into previous, so each delta covers one event. Moves are
 * reported only after tapTimeout unless taps are disabled.
 */
package ui.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import app.json.BitmapUtils;

public abstract class TouchGestureBase {
    /**
     * Tap timeout in milliseconds; with taps allowed, moves before it elapses are not reported,
     * and only an up within it can be a single tap.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    /**
     * Time of the last up recognised as a single tap; starts at 0, and any up within 200 ms of it
     * is flagged as a double tap.
     */
    public long lastTapTime;
    public final float[] downPoint = new float[2];
    /**
     * Positions left by the previous event, copied from the current points at the end of onTouch;
     * every delta is current minus these.
     */
    public final float[] previousFirstPoint = new float[2];
    public final float[] previousSecondPoint = new float[2];
    public final float[] firstPoint = new float[2];
    public final float[] secondPoint = new float[2];
    public int activePointerId;
    public int secondPointerId;
    public long downTime;
    public int pointerCount;
    public boolean allowTranslate = true;
    public boolean allowRotate = true;
    public boolean allowTap = true;

    public boolean onTouch(View v, MotionEvent event) {
        float transX;
        float transY;
        float scale;
        float rotate;
        pointerCount = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: { // finger 1 down
                activePointerId = event.getPointerId(0);
                downTime = System.currentTimeMillis();
                downPoint[0] = previousFirstPoint[0] = firstPoint[0] = event.getX(0);
                downPoint[1] = previousFirstPoint[1] = firstPoint[1] = event.getY(0);
                onDown(v, event, firstPoint[0], firstPoint[1]);
                break;
            }
            case MotionEvent.ACTION_MOVE: { // finger 1 move
                // finger 1 update
                firstPoint[0] = event.getX(0);
                firstPoint[1] = event.getY(0);

                // While taps are allowed, early moves are not reported, but previousFirstPoint
                // still advances each event, so the first reported delta starts from the last
                // ignored event.
                if (!allowTap || System.currentTimeMillis() - downTime > tapTimeout) {
                    if (pointerCount > 1) { // finger 1, 2 move
                        // finger 2 update
                        secondPoint[0] = event.getX(1);
                        secondPoint[1] = event.getY(1);

                        // Translation is the shift of the midpoint between the fingers, e.g.
                        // fingers moving from (0,0),(100,0) to (10,0),(110,0) move the midpoint
                        // from (50,0) to (60,0), giving transX 10.
                        float previousFirstPivotX = (previousFirstPoint[0] + previousSecondPoint[0]) / 2f;
                        float previousFirstPivotY = (previousFirstPoint[1] + previousSecondPoint[1]) / 2f;
                        float currentPivotX = (firstPoint[0] + secondPoint[0]) / 2f;
                        float currentPivotY = (firstPoint[1] + secondPoint[1]) / 2f;
                        transX = currentPivotX - previousFirstPivotX;
                        transY = currentPivotY - previousFirstPivotY;
                        if (!allowTranslate) {
                            transX = transY = 0f;
                        }

                        float previousDistance = BitmapUtils.distance(previousFirstPoint[0], previousFirstPoint[1], previousSecondPoint[0], previousSecondPoint[1]);
                        float currentDistance = BitmapUtils.distance(firstPoint[0], firstPoint[1] ,secondPoint[0], secondPoint[1]);
                        // Scale is the ratio of finger spacing, e.g. 100 to 150 gives 1.5; a
                        // previous spacing of zero yields 1 to avoid dividing by zero.
                        scale = BitmapUtils.isEqualFloat(previousDistance, 0f) ? 1f : currentDistance / previousDistance;

                        float previousAngle = (float) Math.toDegrees(Math.atan2(
                                previousSecondPoint[1] - previousFirstPoint[1],
                                previousSecondPoint[0] - previousFirstPoint[0]));
                        float currentAngle = (float) Math.toDegrees(Math.atan2(
                                secondPoint[1] - firstPoint[1],
                                secondPoint[0] - firstPoint[0]));
                        // unwrap the angle when it crosses the ±180° boundary
                        if (previousAngle > 90f && currentAngle < -90f) {
                            // E.g. previous 170° and current -170° becomes 190°, giving a rotation
                            // of 20° instead of -340°.
                            currentAngle += 360f;
                        } else if (previousAngle < -90f && currentAngle > 90f) {
                            currentAngle -= 360f;
                        }
                        rotate = currentAngle - previousAngle;
                        if (!allowRotate) {
                            rotate = 0f;
                        }

                        // The callback fires only when some component differs from identity, so
                        // motionless fingers produce no call.
                        if (!BitmapUtils.isEqualFloat(transX, 0f) || !BitmapUtils.isEqualFloat(transY, 0f)
                                || !BitmapUtils.isEqualFloat(scale, 1f) || !BitmapUtils.isEqualFloat(rotate, 0f)) {
                            onMultiTouchMove(v, event, transX, transY, scale, rotate);
                        }
                    } else { // drag
                        transX = firstPoint[0] - previousFirstPoint[0];
                        transY = firstPoint[1] - previousFirstPoint[1];

                        if (!BitmapUtils.isEqualFloat(transX, 0f) || !BitmapUtils.isEqualFloat(transY, 0f)) {
                            // x and y passed here are the previous position, with dx/dy the step
                            // to the current one.
                            onMove(v, event, previousFirstPoint[0], previousFirstPoint[1], transX, transY);
                        }
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: { // finger 2 down
                // Only the second finger landing captures both positions; a third or later pointer
                // is not tracked.
                if (pointerCount == 2) {
                    activePointerId = event.getPointerId(0);
                    secondPointerId = event.getPointerId(1);
                    firstPoint[0] = event.getX(0);
                    firstPoint[1] = event.getY(0);
                    secondPoint[0] = event.getX(1);
                    secondPoint[1] = event.getY(1);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: { // one of the fingers up
                if (pointerCount > 1) {
                    int actionIndex = event.getActionIndex();
                    int upPointerId = event.getPointerId(actionIndex);

                    // finger 2 is up, keep finger 1
                    // finger 1 is up, keep finger 2
                    if (upPointerId == activePointerId) { // finger 1
                        transX = secondPoint[0];
                        transY = secondPoint[1];
                        // When the first finger lifts, the second finger's position and ID take
                        // over as the first, so a continuing single-finger drag measures from
                        // where that finger is.
                        System.arraycopy(secondPoint, 0, firstPoint, 0, 2);
                        activePointerId = secondPointerId;
                    } else { // finger 2
                        transX = firstPoint[0];
                        transY = firstPoint[1];
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: { // finger 1 up
                long now = System.currentTimeMillis();
                long moveTime = now - downTime;

                // A single tap needs taps allowed, an up within tapTimeout of the down, and the
                // last tracked point within 5 px of the down point on each axis.
                boolean isSingleTap = allowTap && moveTime <= tapTimeout
                        && Math.abs(firstPoint[0] - this.downPoint[0]) <= 5f
                        && Math.abs(firstPoint[1] - this.downPoint[1]) <= 5f;

                // an up within 200 ms of the previous tap counts as a double tap
                boolean isDoubleTap = now - this.lastTapTime < 200L;
                // Only a single tap updates lastTapTime, so a double tap needs the earlier up to
                // have been a single tap.
                if (isSingleTap) {
                    this.lastTapTime = now;
                }

                onUp(v, event, firstPoint[0], firstPoint[1], isSingleTap, isDoubleTap);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                onCancel(v, event, event.getX(), event.getY());
                break;
            }
        }

        // secondPoint is saved only while two or more pointers are present, so previousSecondPoint
        // keeps the pair's last position for the next multi-touch delta.
        if (pointerCount > 1) {
            System.arraycopy(secondPoint, 0, previousSecondPoint, 0, 2);
        }
        System.arraycopy(firstPoint, 0, previousFirstPoint, 0, 2);
        return true;
    }

    /**
     * Called on ACTION_CANCEL with the first pointer's coordinates; empty by default, so
     * overriding it is optional.
     */
    public void onCancel(View v, MotionEvent event, float x, float y) {
    }

    public abstract void onDown(View v, MotionEvent event, float x, float y);

    public abstract void onUp(View v, MotionEvent event, float x, float y, boolean isSingleTap, boolean isDoubleTap);

    public abstract void onMove(View v, MotionEvent event, float x, float y, float dx, float dy);

    public abstract void onMultiTouchMove(View v, MotionEvent event, float dx, float dy, float scale, float rotation);
}
