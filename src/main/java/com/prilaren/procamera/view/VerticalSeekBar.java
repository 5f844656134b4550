/*
 * A seek bar turned on its side: it is measured and sized with width and height swapped, drawn
 * rotated by -90 degrees, and driven by the touch's y coordinate, with the top of the bar as the
 * maximum.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.util.ScreenUtils;

public class VerticalSeekBar extends AppCompatSeekBar {

    public int touchSlop = ScreenUtils.dpToPx(30);

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        // After rotating, shifting by the height brings the track back into the view's bounds.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the underlying seek bar lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        final float progress;
        final int x = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb's current y. A press more than touchSlop from it is refused, and any
                // other press falls through to the move handling. Example: max 10, progress 7 and
                // height 300 give 90.
                progress = (getMax() - getProgress()) * 1.0f / getMax() * getHeight();
                if ((x < progress - touchSlop) || (x > progress + touchSlop)) {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Top of the bar maps to max. Example: y 90 on a 300 px bar with max 10 gives 10 -
                // 3 = 7.
                this.setProgress(this.getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }

        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size handling so the drawn thumb follows the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
