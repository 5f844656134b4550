/*
 * Custom view that draws a grid over its measured area and passes touches on a curve-editing
 * points object to a callback. onMeasure records the size that onDraw uses to place the grid
 * lines. onTouchEvent reports touch-downs and drags as raw coordinates and hands over the edited
 * object on release or cancel. Touches do nothing until setCurveValue supplies a points object,
 * and a callback must be set by then.
 */
package app.curve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.kolorofilter.entity.CurvePointsInfo;

public class CurveView extends View {

    /**
     * Measured size in pixels, refreshed on each onMeasure pass.
     */
    public int width;
    public int height;

    /**
     * Grid extent used by onDraw, equal to the measured width and height.
     */
    public int right;
    public int bottom;

    /**
     * Index of the point being dragged, where -1 means none; a touch-down and a colour-type change
     * both reset it.
     */
    public int dragIndex;

    public CurvePointsInfo editValue;

    public int longTouchIndex;

    /**
     * Static, so one value is shared by every CurveView.
     */
    public static boolean enabled = false;
    public CurveCallback callback;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CurveCallback {
        void onPointTouched(float x, float y);

        void onCurveChange(CurvePointsInfo pointsInfo);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();

        // With zero edge offsets the grid starts at the top-left corner and spans the full view.
        float edgeW = 0;
        float edgeH = 0;

        // Four divisions give five lines each way; for example, with bottom 400 the horizontal
        // lines fall at y 0, 100, 200, 300 and 400.
        final int brkCnt = 4;
        for (int i = 0; i <= brkCnt; i++) {
            float factor = 1f * i / brkCnt;

            canvas.drawLine(edgeW, factor * bottom + edgeH, right + edgeW, factor * bottom + edgeH, paint);
            canvas.drawLine(factor * right + edgeW, edgeH, factor * right + edgeW, bottom + edgeH, paint);
        }

        // Only the grid is drawn until setCurveValue supplies editValue.
        if (editValue != null) {
            if (editValue.getColorType() == 1) {
                paint.setColor(Color.RED);
            } else if (editValue.getColorType() == 2) {
                paint.setColor(Color.GREEN);
            } else if (editValue.getColorType() == 3) {
                paint.setColor(Color.BLUE);
            }

            editValue.getRgbValue();

            paint.setColor(editValue.getColorType() == 0 ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // The grid reaches the exact view edges, so the last lines are drawn at x = width and y =
        // height.
        right = width;
        bottom = height;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no points object the touch is still consumed, so the gesture keeps arriving, but
        // nothing is reported.
        if (editValue == null) {
            return true;
        }

        int action = event.getActionMasked();

        // A new gesture clears any drag and reports the touch position in view coordinates.
        if (action == MotionEvent.ACTION_DOWN) {
            dragIndex = -1;

            callback.onPointTouched(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            callback.onCurveChange(editValue);
        } else if (action == MotionEvent.ACTION_MOVE && dragIndex > -1) {
            editValue.getValue(editValue.getColorType());

            callback.onPointTouched(event.getX(), event.getY());
        }

        // Each handled event triggers a redraw, and returning true keeps the rest of the gesture
        // coming to this view.
        invalidate();
        return true;
    }

    public void setCallback(CurveCallback callback) {
        this.callback = callback;
    }

    public CurvePointsInfo getEditValue() {
        return editValue;
    }

    public int getLongTouchIndex() {
        return longTouchIndex;
    }

    /**
     * editValue must already be set, since the channel change is written straight into it after
     * any drag is cleared.
     */
    public void setCurColorType(int colorType) {
        dragIndex = -1;
        editValue.setColorType(colorType);
        invalidate();
    }

    /**
     * Later draws and touches work on this object, and passing null turns touch reporting off.
     */
    public void setCurveValue(CurvePointsInfo pointsInfo) {
        editValue = pointsInfo;

        invalidate();
    }
}
