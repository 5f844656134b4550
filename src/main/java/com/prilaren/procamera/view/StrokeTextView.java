/*
 * Draws text with an outline by rendering it twice in onDraw, first as a stroke in strokeColor at
 * strokeWidth, then normally on top.
 */
package com.prilaren.procamera.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    public int strokeColor = Color.WHITE;
    public float strokeWidth = -1f;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // White doubles as the off value, so the outline appears only with a positive width and a
        // colour other than white.
        if (strokeWidth > 0f && strokeColor != Color.WHITE) {
            // Saved so the real text colours can be restored after the outline pass changes them.
            ColorStateList textColor = getTextColors();

            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10f);

            setTextColor(strokeColor);

            paint.setStrokeWidth(strokeWidth);

            super.onDraw(canvas);
            // The TextView's paint is shared, so its style goes back to FILL before the normal
            // pass draws over the outline.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }

        super.onDraw(canvas);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }
}
